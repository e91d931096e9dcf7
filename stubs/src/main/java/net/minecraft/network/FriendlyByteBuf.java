// Stand-in for Minecraft's FriendlyByteBuf: a heap copy of the source with the game's read/write helpers.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * The readable bytes are copied, so reads and writes here never reach the source buffer,
     * whereas Minecraft's FriendlyByteBuf wraps and shares the source.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, source.readableBytes(), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public String readUtf() {
        return readUtf(32767);
    }

    public String readUtf(int maxLength) {
        String text = readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) {
            // Minecraft throws a DecoderException here, and it also rejects an encoded length
            // above three bytes per allowed character before reading.
            throw new IllegalArgumentException("Received string too long (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public FriendlyByteBuf writeUtf(String text) {
        return writeUtf(text, 32767);
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length).writeBytes(bytes);
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
        return this;
    }

    public static CompoundTag readNbt(ByteBuf buffer) {
        try {
            return NbtIo.read(new ByteBufInputStream(buffer));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static void writeNbt(ByteBuf buffer, CompoundTag tag) {
        try {
            NbtIo.write(tag, new ByteBufOutputStream(buffer));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
