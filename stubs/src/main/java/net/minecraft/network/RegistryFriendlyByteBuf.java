// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf made with registry access (nothing reads it back: the stand-in's registries are static).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}
