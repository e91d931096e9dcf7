// Stand-in for Minecraft's ShortTag: a short tag.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private ShortTag(short value) {
        super(TAG_SHORT, value);
    }

    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }
}
