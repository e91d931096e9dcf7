/*
 * Brings a player's following servants along when the player changes dimension. The travel event
 * records the origin and destination dimensions and the player's starting position before the
 * move. The changed-dimension event then consumes that record. Only if both dimensions match does
 * it search the old level around the starting point for living servants the player owns with
 * FOLLOW or ASSISTANT orders, and teleport each one next to the player in the new level. Pending
 * records live in a static map keyed by player UUID and are removed on arrival or logout.
 */
package com.belvalia.servant.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class ServantDimensionTravelHandler {
    private static final double FOLLOW_PORTAL_RADIUS = 32.0;
    private static final double FOLLOW_PORTAL_VERTICAL_RADIUS = 16.0;
    /**
     * Horizontal (x, z) offsets tried in order: adjacent cardinal cells first, then two-away
     * cardinal cells, then diagonals and knight-move cells. The first one that qualifies is used.
     */
    private static final int[][] FOLLOW_TELEPORT_OFFSETS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {2, 0}, {-2, 0}, {0, 2}, {0, -2},
            {1, 1}, {1, -1}, {-1, 1}, {-1, -1},
            {2, 1}, {2, -1}, {-2, 1}, {-2, -1},
            {1, 2}, {1, -2}, {-1, 2}, {-1, -2}
    };
    /**
     * Holds at most one pending trip per player between the travel event and the changed-dimension
     * event. A newer trip overwrites an older one.
     */
    private static final Map<UUID, PendingPlayerDimensionTravel> PENDING_PLAYER_TRAVEL = new HashMap<>();

    private ServantDimensionTravelHandler() {
    }

    public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The starting position is captured here because after the change the player's position
        // belongs to the new level, and the search for servants must happen where the player left.
        PENDING_PLAYER_TRAVEL.put(
                player.getUUID(),
                new PendingPlayerDimensionTravel(player.level().dimension(), event.getDimension(), player.position())
        );
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Removed before the checks, so a record is used for at most one arrival.
        PendingPlayerDimensionTravel pendingTravel = PENDING_PLAYER_TRAVEL.remove(player.getUUID());
        // With no record, or a different from/to pair, the recorded trip is not the one that just
        // happened, so no servants are moved.
        if (pendingTravel == null
                || pendingTravel.fromDimension() != event.getFrom()
                || pendingTravel.toDimension() != event.getTo()) {
            return;
        }

        ServerLevel oldLevel = player.server.getLevel(event.getFrom());
        ServerLevel newLevel = player.server.getLevel(event.getTo());
        if (oldLevel == null || newLevel == null) {
            return;
        }

        // A zero-size box at the starting point, inflated 32 blocks horizontally and 16 vertically
        // on each side, giving a 64 by 32 by 64 search region.
        AABB searchBox = new AABB(pendingTravel.fromPosition(), pendingTravel.fromPosition())
                .inflate(FOLLOW_PORTAL_RADIUS, FOLLOW_PORTAL_VERTICAL_RADIUS, FOLLOW_PORTAL_RADIUS);

        List<ServantEntity> servants = oldLevel.getEntitiesOfClass(
                ServantEntity.class,
                searchBox,
                servant -> shouldFollowPlayerAcrossDimensions(servant, player)
        );

        for (ServantEntity servant : servants) {
            teleportServantToOwnerDimension(servant, player, newLevel);
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING_PLAYER_TRAVEL.remove(event.getEntity().getUUID());
    }

    private static boolean shouldFollowPlayerAcrossDimensions(ServantEntity servant, ServerPlayer player) {
        return servant.isAlive()
                && player.getUUID().equals(servant.getOwnerUuid())
                && (servant.getCurrentOrder() == ServantOrder.FOLLOW || servant.getCurrentOrder() == ServantOrder.ASSISTANT);
    }

    private static void teleportServantToOwnerDimension(ServantEntity servant, ServerPlayer player, ServerLevel newLevel) {
        // The servant crosses without riding, without passengers, with no path and with no attack
        // target from the old level.
        servant.stopRiding();
        servant.ejectPassengers();
        servant.getNavigation().stop();
        servant.setTarget(null);

        Vec3 targetPosition = findTeleportPositionNearOwner(player, newLevel);

        // An empty relative-movement set means the coordinates are absolute. Yaw and pitch are
        // copied from the player.
        servant.teleportTo(
                newLevel,
                targetPosition.x(),
                targetPosition.y(),
                targetPosition.z(),
                Set.of(),
                player.getYRot(),
                player.getXRot()
        );
    }

    /**
     * Returns the bottom centre of the first qualifying cell at the player's feet height; no other
     * heights are tried. For example, a player at (10, 64, -5) with offset {1, 0} gives (11.5, 64,
     * -4.5). If no cell qualifies, it returns the player's exact position.
     */
    static Vec3 findTeleportPositionNearOwner(ServerPlayer player, ServerLevel level) {
        BlockPos ownerPos = player.blockPosition();

        for (int[] offset : FOLLOW_TELEPORT_OFFSETS) {
            BlockPos candidate = ownerPos.offset(offset[0], 0, offset[1]);

            if (isSafeTeleportPosition(level, candidate)) {
                return Vec3.atBottomCenterOf(candidate);
            }
        }

        return player.position();
    }

    /**
     * A cell qualifies when it is inside the world border, the block below has a sturdy upward
     * face, and both this cell and the one above have empty collision shapes, giving two blocks of
     * headroom.
     */
    private static boolean isSafeTeleportPosition(ServerLevel level, BlockPos pos) {
        if (!level.getWorldBorder().isWithinBounds(pos)) {
            return false;
        }

        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    }

    private record PendingPlayerDimensionTravel(
            ResourceKey<Level> fromDimension,
            ResourceKey<Level> toDimension,
            Vec3 fromPosition
    ) {
    }
}
