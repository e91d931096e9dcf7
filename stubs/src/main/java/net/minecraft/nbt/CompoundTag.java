// Stand-in for Minecraft's CompoundTag: a plain map of named tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(TAG_END);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void putByte(String key, byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /**
     * Type 99 is not treated as "any number" in this stub, unlike Minecraft's CompoundTag, where
     * contains(key, 99) matches every numeric tag.
     */
    public boolean contains(String key, int type) {
        return tags.get(key) instanceof Tag tag && tag.getId() == type;
    }

    private NumericTag numeric(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag : ByteTag.valueOf((byte) 0);
    }

    public byte getByte(String key) {
        return numeric(key).getAsByte();
    }

    public int getInt(String key) {
        return numeric(key).getAsInt();
    }

    public float getFloat(String key) {
        return numeric(key).getAsFloat();
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * The type argument is ignored in this stub, whereas Minecraft's CompoundTag gives an empty
     * list when a non-empty list holds another element type.
     */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
