// Stand-in for Minecraft's WalkNodeEvaluator: plain walk classification.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        PathType type = getPathTypeFromState(context.level(), pos);
        return type == PathType.OPEN && getPathTypeFromState(context.level(), pos.below()) == PathType.BLOCKED ? PathType.WALKABLE : type;
    }

    protected static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
            return PathType.BLOCKED;
        }
        FluidState fluid = level.getFluidState(pos);
        return fluid.is(FluidTags.LAVA) ? PathType.LAVA : fluid.is(FluidTags.WATER) ? PathType.WATER : PathType.OPEN;
    }

    protected double getFloorLevel(BlockPos pos) {
        BlockGetter level = this.currentContext.level();
        if ((this.canFloat() || this.isAmphibious()) && level.getFluidState(pos).is(FluidTags.WATER)) {
            return pos.getY() + 0.5D;
        }
        // Only whole-block heights here; Minecraft adds the top of the collision shape below, so a
        // slab below gives y minus a half.
        return getPathTypeFromState(level, pos.below()) == PathType.BLOCKED ? pos.getY() : pos.getY() - 1.0D;
    }

    protected boolean isAmphibious() {
        return false;
    }
}
