// Stand-in for Minecraft's Fluid: empty, water or lava (source forms only).
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;

public class Fluid {
    @Nullable
    final TagKey<Fluid> tag;
    private final FluidState defaultState = new FluidState(this);

    Fluid(@Nullable TagKey<Fluid> tag) {
        this.tag = tag;
    }

    public FluidState defaultFluidState() {
        return this.defaultState;
    }
}
