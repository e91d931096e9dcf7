// Stand-in for Minecraft's Packet: a vanilla packet (never sent over a wire).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
