// Stand-in for Minecraft's IntegerProperty: an integer range property.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(int min, int max) {
        super(IntStream.rangeClosed(min, max).boxed().toList());
    }

    /**
     * The name is ignored here; Minecraft keeps it and rejects bad ranges.
     */
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(min, max);
    }
}
