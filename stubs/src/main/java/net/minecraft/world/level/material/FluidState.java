// Stand-in for Minecraft's FluidState: a fluid with its amount.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(final Fluid type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return this.type;
    }

    public boolean isEmpty() {
        return this.amount == 0;
    }

    public boolean is(final TagKey<Fluid> tag) {
        return this.type.is(tag);
    }

    public BlockState createLegacyBlock() {
        if (this.is(FluidTags.WATER)) {
            return Blocks.WATER.defaultBlockState();
        }
        return this.is(FluidTags.LAVA) ? Blocks.LAVA.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }
}
