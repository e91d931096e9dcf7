// Stand-in for Minecraft's PathNavigation: steers the mob along a path.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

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

/**
 * Unlike Minecraft, this stub steers the mob itself in tick instead of through a move control,
 * never detects a stuck mob or times out a node, and lets corners be cut past any node type, where
 * Minecraft refuses fire, other danger and walkable door nodes.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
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

    // Keeps the current path while it still leads to the same target.
    public Path createPath(BlockPos pos, int accuracy) {
        if (!this.canUpdatePath()) {
            return null;
        }
        if (this.path != null && !this.path.isDone() && pos.equals(this.path.getTarget())) {
            return this.path;
        }
        PathNavigationRegion region = new PathNavigationRegion(this.level, this.mob.blockPosition(), pos);
        return this.pathFinder.findPath(region, this.mob, Set.of(pos), (float) this.mob.getAttributeValue(Attributes.FOLLOW_RANGE), accuracy, 1.0F);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return this.moveTo(this.createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return this.moveTo(this.createPath(entity.blockPosition(), 1), speed);
    }

    public boolean moveTo(Path path, double speed) {
        if (path == null || !path.sameAs(this.path)) {
            this.path = path;
        }
        this.speedModifier = speed;
        return !this.isDone();
    }

    // Also the move control's part: face the next node, walk, jump up high steps.
    public void tick() {
        if (!this.isDone() && this.canUpdatePath()) {
            this.followThePath();
        }
        Vec3 next = this.isDone() ? this.mob.position() : this.path.getNextEntityPos(this.mob);
        double dx = next.x - this.mob.getX();
        double dz = next.z - this.mob.getZ();
        if (dx * dx + dz * dz < 2.5E-7D) {
            this.mob.setZza(0.0F);
            return;
        }
        this.mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        this.mob.setSpeed((float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        if (next.y - this.mob.getY() > this.mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, this.mob.getBbWidth())) {
            this.mob.setJumping(true);
        }
    }

    // A node is reached once the mob stands within it.
    protected void followThePath() {
        double reach = this.mob.getBbWidth() > 0.75F ? this.mob.getBbWidth() / 2.0F : 0.75F - this.mob.getBbWidth() / 2.0F;
        Vec3 next = Vec3.atBottomCenterOf(this.path.getNextNodePos());
        if (Math.abs(this.mob.getX() - next.x) < reach && Math.abs(this.mob.getZ() - next.z) < reach && Math.abs(this.mob.getY() - next.y) < 1.0D) {
            this.path.advance();
        }
        this.doStuckDetection(this.getTempMobPos());
    }

    // Plain: the goals re-path often enough.
    protected void doStuckDetection(Vec3 pos) {
    }

    public boolean isDone() {
        return this.path == null || this.path.isDone();
    }

    public void stop() {
        this.path = null;
    }

    // No node type here forbids it.
    public boolean canCutCorner(PathType type) {
        return true;
    }

    public void setCanFloat(boolean canFloat) {
        this.nodeEvaluator.setCanFloat(canFloat);
    }
}
