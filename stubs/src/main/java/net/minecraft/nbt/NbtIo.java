// Stand-in for Minecraft's NbtIo: binary reading and writing of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        output.writeByte(Tag.TAG_COMPOUND);
        output.writeUTF("");
        tag.write(output);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        // Minecraft rejects a root that is not a compound; this stub does not check the root type.
        input.readByte();
        input.readUTF();
        return (CompoundTag) readTag(Tag.TAG_COMPOUND, input);
    }

    private static Tag readTag(int type, DataInput input) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(input.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(input.readInt());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(input.readFloat());
            case Tag.TAG_STRING: return StringTag.valueOf(input.readUTF());
            case Tag.TAG_LIST:
                byte elementType = input.readByte();
                ListTag list = new ListTag();
                for (int size = input.readInt(); size > 0; size--) {
                    list.add(readTag(elementType, input));
                }
                return list;
            // Other ids, such as long or double, fall through to compound parsing here.
            default:
                CompoundTag compound = new CompoundTag();
                for (byte entryType; (entryType = input.readByte()) != Tag.TAG_END; ) {
                    compound.put(input.readUTF(), readTag(entryType, input));
                }
                return compound;
        }
    }
}
