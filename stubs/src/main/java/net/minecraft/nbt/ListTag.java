// Stand-in for Minecraft's ListTag: a list of tags that all share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(isEmpty() ? TAG_END : get(0).getId());
        output.writeInt(size());
        for (Tag tag : this) {
            tag.write(output);
        }
    }

    /**
     * An index out of range throws here, unlike Minecraft's ListTag, which gives an empty
     * CompoundTag.
     */
    public CompoundTag getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
