// Stand-in for Minecraft's NonNullList: a list, optionally with a default that clear() restores.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nulls are accepted here; the game's list rejects null elements.
 */
public class NonNullList<E> extends ArrayList<E> {
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        super(list);
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(List.of(), null);
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(Collections.nCopies(size, defaultValue), defaultValue);
    }

    @Override
    public void clear() {
        if (defaultValue == null) {
            super.clear();
        } else {
            Collections.fill(this, defaultValue);
        }
    }
}
