// Stand-in for Minecraft's PathNavigation: asks the path finder for a path and steers the mob along its nodes.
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
    protected float maxDistanceToWaypoint = 0.5F;
    protected NodeEvaluator nodeEvaluator;
    @Nullable
    private BlockPos targetPos;
    private final PathFinder pathFinder;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = this.createPathFinder((int) Math.floor(mob.getAttributeBaseValue(Attributes.FOLLOW_RANGE) * 16.0D));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    @Nullable
    public final Path createPath(double x, double y, double z, int accuracy) {
        return this.createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        return this.createPath(Set.of(pos), 8, false, accuracy);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return this.createPath(Set.of(entity.blockPosition()), 16, true, accuracy);
    }

    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        float followRange = (float) this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        if (targets.isEmpty() || this.mob.getY() < this.level.getMinBuildHeight() || !this.canUpdatePath()) {
            return null;
        }
        if (this.path != null && !this.path.isDone() && targets.contains(this.targetPos)) {
            return this.path;
        }
        BlockPos from = offsetUpward ? this.mob.blockPosition().above() : this.mob.blockPosition();
        int range = (int) (followRange + regionOffset);
        PathNavigationRegion region = new PathNavigationRegion(this.level, from.offset(-range, -range, -range), from.offset(range, range, range));
        Path found = this.pathFinder.findPath(region, this.mob, targets, followRange, accuracy, 1.0F);
        if (found != null) {
            this.targetPos = found.getTarget();
        }
        return found;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return this.moveTo(this.createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        Path found = this.createPath(entity, 1);
        return found != null && this.moveTo(found, speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        if (!path.sameAs(this.path)) {
            this.path = path;
        }
        if (this.isDone() || this.path.getNodeCount() <= 0) {
            return false;
        }
        this.speedModifier = speed;
        this.lastStuckCheck = this.tickCount;
        this.lastStuckCheckPos = this.getTempMobPos();
        return true;
    }

    @Nullable
    public Path getPath() {
        return this.path;
    }

    public void tick() {
        this.tickCount++;
        if (this.isDone()) {
            return;
        }
        if (this.canUpdatePath()) {
            this.followThePath();
        }
        if (!this.isDone()) {
            Vec3 next = this.path.getNextEntityPos(this.mob);
            this.mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, this.speedModifier);
        }
    }

    protected void followThePath() {
        Vec3 mobPos = this.getTempMobPos();
        this.maxDistanceToWaypoint = this.mob.getBbWidth() > 0.75F ? this.mob.getBbWidth() / 2.0F : 0.75F - this.mob.getBbWidth() / 2.0F;
        BlockPos next = this.path.getNextNodePos();
        double dx = Math.abs(this.mob.getX() - (next.getX() + 0.5D));
        double dy = Math.abs(this.mob.getY() - next.getY());
        double dz = Math.abs(this.mob.getZ() - (next.getZ() + 0.5D));
        boolean close = dx < this.maxDistanceToWaypoint && dz < this.maxDistanceToWaypoint && dy < 1.0D;
        if (close || this.canCutCorner(this.path.getNextNode().type) && this.shouldTargetNextNodeInDirection(mobPos)) {
            this.path.advance();
        }
        this.doStuckDetection(mobPos);
    }

    private boolean shouldTargetNextNodeInDirection(Vec3 pos) {
        if (this.path.getNextNodeIndex() + 1 >= this.path.getNodeCount()) {
            return false;
        }
        Vec3 next = Vec3.atBottomCenterOf(this.path.getNextNodePos());
        if (!pos.closerThan(next, 2.0D)) {
            return false;
        }
        Vec3 after = Vec3.atBottomCenterOf(this.path.getNodePos(this.path.getNextNodeIndex() + 1));
        Vec3 toNext = next.subtract(pos);
        Vec3 toAfter = after.subtract(pos);
        double nextDistance = toNext.lengthSqr();
        if (!(toAfter.lengthSqr() < nextDistance) && !(nextDistance < 0.5D)) {
            return false;
        }
        return toAfter.normalize().dot(toNext.normalize()) < 0.0D;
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

    protected boolean isInLiquid() {
        return this.mob.isInWater() || this.mob.isInLava();
    }

    public boolean canCutCorner(PathType type) {
        return type != PathType.DANGER_FIRE && type != PathType.DANGER_OTHER && type != PathType.WALKABLE_DOOR;
    }

    public void setCanFloat(boolean canFloat) {
        this.nodeEvaluator.setCanFloat(canFloat);
    }
}
