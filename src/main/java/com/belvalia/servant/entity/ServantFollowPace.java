/*
 * Pure arithmetic for how fast a following servant should path toward its owner, whether it should
 * sprint, and how often to recompute its path. navigationSpeed measures the owner's pace against a
 * walking player, scales it up with distance, then divides by the servant's own pace, so a servant
 * with a faster attribute gets a smaller navigation multiplier. The distance bands are shared by
 * every method: beyond 5, 8 and 12 blocks, compared as squared distances 25, 64 and 144.
 * Non-finite or out-of-range inputs are replaced with defaults before any arithmetic.
 */
package com.belvalia.servant.entity;

final class ServantFollowPace {
    static final double SERVANT_BASE_MOVEMENT_SPEED = 0.32D;

    private static final double PLAYER_BASE_MOVEMENT_SPEED = 0.10D;
    private static final double PLAYER_WALK_HORIZONTAL_SPEED = 0.215D;
    private static final double BASE_NAVIGATION_SPEED = 1.15D;
    private static final double MAX_TRACKED_OWNER_PACE = 1.65D;
    private static final double MAX_CATCH_UP_PACE = 1.75D;
    private static final double CATCH_UP_DISTANCE_SQUARED = 25.0D;
    private static final double STRONG_CATCH_UP_DISTANCE_SQUARED = 64.0D;
    private static final double URGENT_CATCH_UP_DISTANCE_SQUARED = 144.0D;

    private ServantFollowPace() {
    }

    static double navigationSpeed(
            double ownerMovementAttribute,
            double ownerHorizontalSpeed,
            double servantMovementAttribute,
            double ownerDistanceSquared
    ) {
        double ownerAttributePace = positiveFiniteOr(ownerMovementAttribute, PLAYER_BASE_MOVEMENT_SPEED) / PLAYER_BASE_MOVEMENT_SPEED;
        double ownerMotionPace = nonNegativeFiniteOr(ownerHorizontalSpeed, 0.0D) / PLAYER_WALK_HORIZONTAL_SPEED;
        // The owner's pace is the larger of the attribute ratio and the motion ratio, never below
        // 1. For example, an attribute of 0.13 gives 1.3 and motion of 0.215 gives 1.0, so
        // ownerPace is 1.3.
        double ownerPace = Math.max(1.0D, Math.max(ownerAttributePace, ownerMotionPace));
        ownerPace = clamp(ownerPace, 1.0D, MAX_TRACKED_OWNER_PACE);

        double servantPace = positiveFiniteOr(servantMovementAttribute, SERVANT_BASE_MOVEMENT_SPEED) / SERVANT_BASE_MOVEMENT_SPEED;
        // The servant's pace is bounded to 0.25 to 3, which keeps the later division from
        // producing extreme results.
        servantPace = clamp(servantPace, 0.25D, 3.0D);

        // Capped at 1.75 even though 1.65 × 1.25 would reach 2.0625. Continuing the example at
        // distance squared 100, 1.3 × 1.15 = 1.495.
        double targetPace = clamp(ownerPace * catchUpMultiplier(ownerDistanceSquared), 1.0D, MAX_CATCH_UP_PACE);
        // With a servant attribute of 0.32, servantPace is 1, so the speed is 1.15 × 1.495 =
        // 1.719, inside the final 0.35 to 2.0 clamp.
        double speed = BASE_NAVIGATION_SPEED * targetPace / servantPace;

        return clamp(speed, 0.35D, 2.0D);
    }

    static boolean shouldSprint(boolean ownerSprinting, double ownerDistanceSquared) {
        // Sprints while the owner sprints, or once more than 5 blocks away.
        return ownerSprinting || ownerDistanceSquared > CATCH_UP_DISTANCE_SQUARED;
    }

    /**
     * Smaller intervals mean more frequent path recomputation. More than 12 blocks gives 4. More
     * than 8 blocks, an owner sprinting, or an owner faster than 0.2365 (10% over walking) gives
     * 5. More than 5 blocks gives 6. Otherwise it is 10.
     */
    static int pathRecalculationInterval(boolean ownerSprinting, double ownerHorizontalSpeed, double ownerDistanceSquared) {
        if (ownerDistanceSquared > URGENT_CATCH_UP_DISTANCE_SQUARED) {
            return 4;
        }

        if (ownerDistanceSquared > STRONG_CATCH_UP_DISTANCE_SQUARED
                || ownerSprinting
                || nonNegativeFiniteOr(ownerHorizontalSpeed, 0.0D) > PLAYER_WALK_HORIZONTAL_SPEED * 1.1D) {
            return 5;
        }

        if (ownerDistanceSquared > CATCH_UP_DISTANCE_SQUARED) {
            return 6;
        }

        return 10;
    }

    private static double catchUpMultiplier(double ownerDistanceSquared) {
        // A NaN, infinite or negative distance is treated as 0, giving a multiplier of 1.
        double distanceSquared = nonNegativeFiniteOr(ownerDistanceSquared, 0.0D);

        if (distanceSquared > URGENT_CATCH_UP_DISTANCE_SQUARED) {
            return 1.25D;
        }

        if (distanceSquared > STRONG_CATCH_UP_DISTANCE_SQUARED) {
            return 1.15D;
        }

        if (distanceSquared > CATCH_UP_DISTANCE_SQUARED) {
            return 1.08D;
        }

        return 1.0D;
    }

    /**
     * Zero counts as invalid, so a zero or negative attribute falls back to the base speed, and
     * the resulting pace ratio becomes exactly 1.
     */
    private static double positiveFiniteOr(double value, double fallback) {
        return Double.isFinite(value) && value > 0.0D ? value : fallback;
    }

    private static double nonNegativeFiniteOr(double value, double fallback) {
        return Double.isFinite(value) && value >= 0.0D ? value : fallback;
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
