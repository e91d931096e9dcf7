// Stand-in for Minecraft's VarInt: variable-length int encoding on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    public static int read(ByteBuf buffer) {
        int value = 0;
        // This stub has no five-byte limit, whereas Minecraft throws once a VarInt runs past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            byte current = buffer.readByte();
            value |= (current & 0x7F) << shift;
            if ((current & 0x80) == 0) {
                return value;
            }
        }
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return buffer.writeByte(value);
    }
}
