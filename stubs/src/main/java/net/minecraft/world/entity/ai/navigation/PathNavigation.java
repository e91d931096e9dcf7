// Stand-in for Minecraft's PathNavigation: asks the path finder for a path and steers the mob from node to node.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected int tickCount;
    protected int lastStuckCheck;
    protected Vec3 lastStuckCheckPos = Vec3.ZERO;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = this.createPathFinder((int) mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16);
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    /** Keeps the current path while it still leads to the same target. */
    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        if (!this.canUpdatePath()) {
            return null;
        }
        if (this.path != null && !this.path.isDone() && pos.equals(this.path.getTarget())) {
            return this.path;
        }
        float followRange = (float) this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        BlockPos from = this.mob.blockPosition();
        int range = (int) followRange + 8;
        PathNavigationRegion region = new PathNavigationRegion(this.level, from.offset(-range, -range, -range), from.offset(range, range, range));
        return this.pathFinder.findPath(region, this.mob, Set.of(pos), followRange, accuracy, 1.0F);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return this.moveTo(this.createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return this.moveTo(this.createPath(entity.blockPosition(), 1), speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        if (path == null || !path.sameAs(this.path)) {
            this.path = path;
        }
        if (this.isDone()) {
            return false;
        }
        this.speedModifier = speed;
        this.lastStuckCheck = this.tickCount;
        this.lastStuckCheckPos = this.getTempMobPos();
        return true;
    }

    public void tick() {
        this.tickCount++;
        if (!this.isDone() && this.canUpdatePath()) {
            this.followThePath();
        }
        if (!this.isDone()) {
            Vec3 next = this.path.getNextEntityPos(this.mob);
            this.mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, this.speedModifier);
        }
    }

    // A node counts as reached once the mob stands within it (no corner cutting in the stand-in).
    protected void followThePath() {
        Vec3 mobPos = this.getTempMobPos();
        double reach = this.mob.getBbWidth() > 0.75F ? this.mob.getBbWidth() / 2.0F : 0.75F - this.mob.getBbWidth() / 2.0F;
        Vec3 next = Vec3.atBottomCenterOf(this.path.getNextNodePos());
        if (Math.abs(this.mob.getX() - next.x) < reach && Math.abs(this.mob.getZ() - next.z) < reach && Math.abs(this.mob.getY() - next.y) < 1.0D) {
            this.path.advance();
        }
        this.doStuckDetection(mobPos);
    }

    protected void doStuckDetection(Vec3 pos) {
        if (this.tickCount - this.lastStuckCheck > 100) {
            float speed = this.mob.getSpeed() >= 1.0F ? this.mob.getSpeed() : this.mob.getSpeed() * this.mob.getSpeed();
            float expected = speed * 100.0F * 0.25F;
            if (pos.distanceToSqr(this.lastStuckCheckPos) < expected * expected) {
                this.stop();
            }
            this.lastStuckCheck = this.tickCount;
            this.lastStuckCheckPos = pos;
        }
    }

    public boolean isDone() {
        return this.path == null || this.path.isDone();
    }

    public void stop() {
        this.path = null;
    }

    // None of the node types that forbid it (fire, doors) exist in the stand-in.
    public boolean canCutCorner(PathType type) {
        return true;
    }

    public void setCanFloat(boolean canFloat) {
        this.nodeEvaluator.setCanFloat(canFloat);
    }
}
