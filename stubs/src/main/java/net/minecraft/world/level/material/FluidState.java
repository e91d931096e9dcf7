// Stand-in for Minecraft's FluidState: a fluid's (source) state.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return this.type.tag == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.equals(this.type.tag);
    }
}
