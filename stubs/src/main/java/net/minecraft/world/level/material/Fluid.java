// Stand-in for Minecraft's Fluid: empty, water or lava (source forms only).
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState defaultState;

    Fluid(@Nullable TagKey<Fluid> tag) {
        this.defaultState = new FluidState(tag);
    }

    public FluidState defaultFluidState() {
        return this.defaultState;
    }
}
