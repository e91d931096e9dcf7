/*
 * Node evaluator for servant paths that can treat still-open cells above water as walkable ground.
 * prepare reads two flags from the servant for the current path search: whether water is walkable
 * for it, and whether it is recovering in water. done clears both flags. When water walking is on,
 * an open cell over water is marked walkable and its floor is set at the cell's base height. Being
 * amphibious follows the water recovery flag.
 */
package com.belvalia.servant.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

final class ServantWalkNodeEvaluator extends WalkNodeEvaluator {
    private boolean canWalkOnWater;
    private boolean recoveringInWater;

    @Override
    public void prepare(PathNavigationRegion level, Mob mob) {
        if (mob instanceof ServantEntity servant) {
            // Flags are captured once per path search and are false for any mob that is not a
            // servant.
            this.canWalkOnWater = servant.canTreatFluidAsWalkable(Fluids.WATER.defaultFluidState());
            this.recoveringInWater = servant.shouldRecoverInWater();
        } else {
            this.canWalkOnWater = false;
            this.recoveringInWater = false;
        }

        super.prepare(level, mob);
    }

    @Override
    public void done() {
        // Reset so the next search does not reuse this servant's flags.
        this.canWalkOnWater = false;
        this.recoveringInWater = false;
        super.done();
    }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        PathType pathType = super.getPathType(context, x, y, z);
        if (this.canWalkOnWater
            && pathType == PathType.OPEN
            && context.level().getFluidState(new BlockPos(x, y - 1, z)).is(FluidTags.WATER)) {
            return PathType.WALKABLE;
        }

        return pathType;
    }

    @Override
    protected double getFloorLevel(BlockPos pos) {
        if (this.canWalkOnWater
            && this.currentContext.level().getFluidState(pos.below()).is(FluidTags.WATER)
            && this.currentContext.level().getFluidState(pos).isEmpty()) {
            // The floor is the cell's own Y, meaning the top of the water block, when the cell
            // itself holds no fluid.
            return pos.getY();
        }

        return super.getFloorLevel(pos);
    }

    @Override
    protected boolean isAmphibious() {
        return this.recoveringInWater;
    }
}
