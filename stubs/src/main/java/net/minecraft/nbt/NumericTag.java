// Stand-in for Minecraft's NumericTag: a tag holding one number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    private final byte id;
    protected final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    /**
     * A float tag truncates toward zero here, so -1.5 gives -1, whereas Minecraft's FloatTag
     * floors it to -2.
     */
    public int getAsInt() {
        return value.intValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        switch (id) {
            case TAG_BYTE -> output.writeByte(value.byteValue());
            case TAG_INT -> output.writeInt(value.intValue());
            default -> output.writeFloat(value.floatValue());
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
