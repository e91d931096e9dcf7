// Stand-in for Minecraft's WalkNodeEvaluator: plain walk classification (solid, open, walkable floor, water, lava).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        return getPathTypeStatic(context, new BlockPos(x, y, z));
    }

    public static PathType getPathTypeStatic(PathfindingContext context, BlockPos pos) {
        PathType type = getPathTypeFromState(context.level(), pos);
        if (type == PathType.OPEN) {
            PathType below = getPathTypeFromState(context.level(), pos.below());
            return below == PathType.BLOCKED ? PathType.WALKABLE : PathType.OPEN;
        }
        return type;
    }

    protected static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
            return PathType.BLOCKED;
        }
        FluidState fluid = level.getFluidState(pos);
        if (fluid.is(FluidTags.LAVA)) {
            return PathType.LAVA;
        }
        return fluid.is(FluidTags.WATER) ? PathType.WATER : PathType.OPEN;
    }

    /** The height an entity stands at in this block: the top of a solid block below, else the block below's bottom. */
    protected double getFloorLevel(BlockPos pos) {
        BlockGetter level = this.currentContext.level();
        if ((this.canFloat() || this.isAmphibious()) && level.getFluidState(pos).is(FluidTags.WATER)) {
            return pos.getY() + 0.5D;
        }
        return getFloorLevel(level, pos);
    }

    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).getCollisionShape(level, below).isEmpty() ? below.getY() : below.getY() + 1.0D;
    }

    protected boolean isAmphibious() {
        return false;
    }
}
