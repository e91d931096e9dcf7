// Stand-in for Minecraft's PacketListener: the receiver side of a protocol.
package net.minecraft.network;

public interface PacketListener {
}
