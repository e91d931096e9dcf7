// Stand-in for Minecraft's FluidState: a fluid's (source) state.
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;

public final class FluidState {
    @Nullable
    private final TagKey<Fluid> tag;

    FluidState(@Nullable TagKey<Fluid> tag) {
        this.tag = tag;
    }

    public boolean isEmpty() {
        return this.tag == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.equals(this.tag);
    }
}
