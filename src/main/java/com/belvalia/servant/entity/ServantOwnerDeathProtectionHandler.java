/*
 * When a real server player dies with drops, it hands them to one servant. Eligible servants are
 * alive, in assistant order, owned by that player, not suspended, and inside a box 32 blocks
 * around the player. The nearest one gets the drops through secureOwnerDeathDrops. Drops that are
 * then removed or left empty are taken out of the event list, so only what the servant did not
 * take still drops.
 */
package com.belvalia.servant.entity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public final class ServantOwnerDeathProtectionHandler {
    private static final double OWNER_DEATH_ASSISTANT_RANGE = 32.0D;

    private ServantOwnerDeathProtectionHandler() {
    }

    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)
            || owner.isFakePlayer()
            || !(owner.level() instanceof ServerLevel level)
            || event.getDrops().isEmpty()) {
            return;
        }

        // Inflate grows every side by 32, so the box reaches 32 blocks past the player's own
        // bounds in each direction.
        AABB searchBox = owner.getBoundingBox().inflate(OWNER_DEATH_ASSISTANT_RANGE);
        List<ServantEntity> assistants = level.getEntitiesOfClass(
            ServantEntity.class,
            searchBox,
            servant -> isEligibleAssistant(owner, servant)
        );

        // Only the single closest assistant is used, even if several qualify.
        assistants.stream()
            .min(Comparator.comparingDouble(servant -> servant.distanceToSqr(owner)))
            .ifPresent(assistant -> {
            assistant.secureOwnerDeathDrops(owner, event.getDrops());
            event.getDrops().removeIf(drop -> drop.isRemoved() || drop.getItem().isEmpty());
            });
    }

    private static boolean isEligibleAssistant(ServerPlayer owner, ServantEntity servant) {
        return servant != null
            && servant.isAlive()
            && servant.getCurrentOrder() == ServantOrder.ASSISTANT
            && owner.getUUID().equals(servant.getOwnerUuid())
            && !servant.isBindingSuspended();
    }
}
