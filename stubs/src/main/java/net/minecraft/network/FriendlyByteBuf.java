// Stand-in for Minecraft's FriendlyByteBuf: a heap netty buffer (starting with a copy of the source's readable bytes) with the game's read/write helpers.
package net.minecraft.network;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nullable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(64, source.readableBytes()), Integer.MAX_VALUE);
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
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        return Utf8String.read(this, maxLength);
    }

    public FriendlyByteBuf writeUtf(String text) {
        return writeUtf(text, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        Utf8String.write(this, text, maxLength);
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    @Nullable
    public static CompoundTag readNbt(ByteBuf buffer) {
        if (buffer.getByte(buffer.readerIndex()) == 0) {
            buffer.readByte();
            return null;
        }
        try {
            return NbtIo.read(new ByteBufInputStream(buffer));
        } catch (IOException exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    public static void writeNbt(ByteBuf buffer, @Nullable CompoundTag tag) {
        if (tag == null) {
            buffer.writeByte(0);
            return;
        }
        try {
            NbtIo.write(tag, new ByteBufOutputStream(buffer));
        } catch (IOException exception) {
            throw new IllegalArgumentException(exception);
        }
    }
}
