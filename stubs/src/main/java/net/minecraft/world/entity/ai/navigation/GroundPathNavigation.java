// Stand-in for Minecraft's GroundPathNavigation: walking navigation with the walk node evaluator.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        this.nodeEvaluator = new WalkNodeEvaluator();
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }

    @Override
    protected boolean canUpdatePath() {
        return this.mob.onGround() || this.mob.isInLiquid();
    }

    @Override
    protected Vec3 getTempMobPos() {
        return new Vec3(this.mob.getX(), Math.floor(this.mob.getY() + 0.5D), this.mob.getZ());
    }

    /** Moves an air target down to the ground under it, and a solid target up to the first free block. */
    @Nullable
    @Override
    public Path createPath(BlockPos pos, int accuracy) {
        BlockPos target = pos;
        if (this.free(target)) {
            while (target.getY() > this.level.getMinBuildHeight() && this.free(target.below()) && this.level.getFluidState(target.below()).isEmpty()) {
                target = target.below();
            }
        } else {
            while (target.getY() < this.level.getMaxBuildHeight() && !this.free(target)) {
                target = target.above();
            }
        }
        return super.createPath(target, accuracy);
    }

    private boolean free(BlockPos pos) {
        return this.level.getBlockState(pos).getCollisionShape(this.level, pos).isEmpty();
    }
}
