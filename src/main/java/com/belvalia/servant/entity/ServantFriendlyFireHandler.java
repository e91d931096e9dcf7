/*
 * Cancels incoming damage when it traces back to a servant that reports the target as
 * friendly-fire protected. The servant is looked for first from the damage source's entity, then
 * from its direct entity. Each candidate is checked as a servant itself, then through the player
 * proxy registry. After that it follows TraceableEntity owners, at most four steps up.
 */
package com.belvalia.servant.entity;

import com.belvalia.servant.compat.ServantPlayerProxyRegistry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TraceableEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class ServantFriendlyFireHandler {
    /**
     * Caps how many owner links are followed, so long or looping owner chains end.
     */
    private static final int MAX_OWNER_CHAIN_DEPTH = 4;

    private ServantFriendlyFireHandler() {
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        ServantEntity source = findServantSource(event.getSource());
        if (source != null && source.isFriendlyFireProtectedTarget(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static ServantEntity findServantSource(DamageSource source) {
        ServantEntity attacker = findServantSource(source.getEntity(), 0);
        return attacker != null ? attacker : findServantSource(source.getDirectEntity(), 0);
    }

    private static ServantEntity findServantSource(Entity source, int depth) {
        if (source instanceof ServantEntity servant) {
            return servant;
        }

        ServantEntity servant = ServantPlayerProxyRegistry.resolve(source);
        if (servant != null) {
            return servant;
        }

        // The registry is consulted before this null check, so it receives a null source too.
        if (source == null || depth >= MAX_OWNER_CHAIN_DEPTH || !(source instanceof TraceableEntity traceable)) {
            return null;
        }

        Entity owner = traceable.getOwner();
        // An entity listed as its own owner ends the search instead of recursing.
        if (owner == null || owner == source) {
            return null;
        }

        return findServantSource(owner, depth + 1);
    }
}
