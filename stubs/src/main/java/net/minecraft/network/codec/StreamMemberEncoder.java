// Stand-in for Minecraft's StreamMemberEncoder: a value writing itself into a buffer.
package net.minecraft.network.codec;

public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
