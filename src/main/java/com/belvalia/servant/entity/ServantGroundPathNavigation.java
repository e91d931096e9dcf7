/*
 * Ground navigation for servants that, in the assistant order, advances along a path only at
 * precise waypoints. In this mode a waypoint is passed only when the servant stands within a
 * centre tolerance of it and within 0.75 blocks of its height, or when its movement since the last
 * call crossed that centre. Corner cutting is also off in this mode. When the servant is not an
 * unsuspended assistant outside water recovery, vanilla following applies and the remembered
 * position is cleared. Paths are built with the servant's own node evaluator, with doors passable.
 */
package com.belvalia.servant.entity;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

final class ServantGroundPathNavigation extends GroundPathNavigation {
    private static final double SUPPORT_EDGE_MARGIN = 0.05D;
    private static final double MIN_CENTER_TOLERANCE = 0.08D;
    private static final double MAX_VERTICAL_WAYPOINT_DISTANCE = 0.75D;
    /**
     * A squared length, so movement segments longer than 1.5 blocks never count as crossing a
     * waypoint.
     */
    private static final double MAX_CENTER_CROSSING_SEGMENT_SQUARED = 2.25D;

    private final ServantEntity servant;
    /**
     * Position from the previous precise-mode call; null means no movement segment exists yet.
     */
    private Vec3 previousMobPos;

    ServantGroundPathNavigation(ServantEntity servant, Level level) {
        super(servant, level);
        this.servant = servant;
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // The evaluator field is set before the PathFinder is built, so both use the same
        // instance.
        this.nodeEvaluator = new ServantWalkNodeEvaluator();
        this.nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }

    @Override
    protected void followThePath() {
        if (!this.usesPreciseAssistantWaypoints()) {
            // Cleared so that returning to precise mode does not form a segment from an old
            // position.
            this.previousMobPos = null;
            super.followThePath();
            return;
        }

        Vec3 mobPos = this.getTempMobPos();
        Vec3 waypoint = this.path.getNextEntityPos(this.mob);

        // Width 0.6 gives 0.5 - 0.3 - 0.05 = 0.15; width 0.9 would give 0, so the floor of 0.08
        // applies.
        double centerTolerance = Math.max(
            MIN_CENTER_TOLERANCE,
            0.5D - this.mob.getBbWidth() * 0.5D - SUPPORT_EDGE_MARGIN
        );
        boolean fullySupported = Math.abs(this.mob.getX() - waypoint.x) <= centerTolerance
            && Math.abs(this.mob.getZ() - waypoint.z) <= centerTolerance;
        boolean atWaypointHeight = Math.abs(this.mob.getY() - waypoint.y) < MAX_VERTICAL_WAYPOINT_DISTANCE;
        boolean crossedWaypointCenter = crossedWaypointCenter(
            this.previousMobPos,
            mobPos,
            waypoint,
            centerTolerance
        );

        // The crossing check catches a servant that moves past the tolerance box between two
        // calls.
        if ((fullySupported && atWaypointHeight) || crossedWaypointCenter) {
            this.path.advance();
        }

        this.previousMobPos = mobPos;
        // Stuck detection is called directly, because this branch does not call
        // super.followThePath.
        this.doStuckDetection(mobPos);
    }

    @Override
    public void stop() {
        super.stop();
        this.previousMobPos = null;
    }

    @Override
    public boolean canCutCorner(PathType pathType) {
        // Cutting corners would let the servant skip the centres that precise mode waits for.
        return !this.usesPreciseAssistantWaypoints() && super.canCutCorner(pathType);
    }

    private boolean usesPreciseAssistantWaypoints() {
        return this.servant.getCurrentOrder() == ServantOrder.ASSISTANT
            && !this.servant.isBindingSuspended()
            && !this.servant.shouldRecoverInWater();
    }

    static boolean crossedWaypointCenter(
        Vec3 previousPos,
        Vec3 currentPos,
        Vec3 waypoint,
        double tolerance
    ) {
        if (previousPos == null) {
            return false;
        }

        double segmentX = currentPos.x - previousPos.x;
        double segmentZ = currentPos.z - previousPos.z;
        double segmentLengthSquared = segmentX * segmentX + segmentZ * segmentZ;
        // Almost no movement would divide by nearly zero, so it counts as no crossing.
        if (segmentLengthSquared < 1.0E-6D || segmentLengthSquared > MAX_CENTER_CROSSING_SEGMENT_SQUARED) {
            return false;
        }

        // Projects the waypoint onto the XZ segment, where 0 is the previous and 1 the current
        // position; from (0,0) to (1,0) with waypoint (0.5,0.05) this gives 0.5 and an offset of
        // 0.05.
        double progress = ((waypoint.x - previousPos.x) * segmentX
            + (waypoint.z - previousPos.z) * segmentZ)
            / segmentLengthSquared;
        if (progress < 0.0D || progress > 1.0D) {
            return false;
        }

        double closestX = previousPos.x + segmentX * progress;
        // Height is interpolated at the same progress, so a crossing also needs matching Y.
        double closestY = previousPos.y + (currentPos.y - previousPos.y) * progress;
        double closestZ = previousPos.z + segmentZ * progress;
        return Math.abs(closestX - waypoint.x) <= tolerance
            && Math.abs(closestZ - waypoint.z) <= tolerance
            && Math.abs(closestY - waypoint.y) < MAX_VERTICAL_WAYPOINT_DISTANCE;
    }
}
