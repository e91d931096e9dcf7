// Stand-in for Minecraft's Fluid: empty, water or lava (source forms only).
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;

public class Fluid {
    @Nullable
    private final TagKey<Fluid> tag;
    private final FluidState defaultState;

    Fluid(@Nullable final TagKey<Fluid> tag) {
        this.tag = tag;
        this.defaultState = new FluidState(this, tag == null ? 0 : 8);
    }

    public FluidState defaultFluidState() {
        return this.defaultState;
    }

    public boolean is(final TagKey<Fluid> tag) {
        return tag.equals(this.tag);
    }
}
