/*
 * Records which servant a Player proxy stands for. register sets the active mapping and remembers
 * the servant's UUID, returning a Registration whose close puts back the earlier mapping or
 * removes its own. resolve prefers the active mapping and otherwise searches every server level
 * for the remembered UUID.
 */
package com.belvalia.servant.compat;

import com.belvalia.servant.entity.ServantEntity;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ServantPlayerProxyRegistry {
    /**
     * Keyed by object identity; entries leave only through Registration.close.
     */
    private static final Map<Player, ServantEntity> ACTIVE_PROXIES = new IdentityHashMap<>();
    /**
     * Remembers the last servant UUID per player after registrations close; entries are never
     * removed here and go only when the player key is garbage-collected.
     */
    private static final Map<Player, UUID> KNOWN_PROXIES = new WeakHashMap<>();

    private ServantPlayerProxyRegistry() {
    }

    /**
     * Registrations nest: registering B over A on one player, then closing B, makes A active
     * again. Null arguments give NONE, whose close does nothing.
     */
    public static Registration register(Player player, ServantEntity servant) {
        if (player == null || servant == null) {
            return Registration.NONE;
        }
        ServantEntity previous = ACTIVE_PROXIES.put(player, servant);
        KNOWN_PROXIES.put(player, servant.getUUID());
        return new Registration(player, servant, previous);
    }

    /**
     * Resolves the servant represented by a proxy player. Uses the active registration if there is one,
     * otherwise looks up the last servant registered for that player across all server levels.
     */
    public static ServantEntity resolve(Entity entity) {
        if (!(entity instanceof Player player)) {
            return null;
        }
        ServantEntity active = ACTIVE_PROXIES.get(player);
        if (active != null) {
            return active;
        }
        UUID servantUuid = KNOWN_PROXIES.get(player);
        MinecraftServer server = player.getServer();
        if (servantUuid == null || server == null) {
            return null;
        }
        // Returns the first level holding an entity with that UUID, or null when no loaded level
        // has one.
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(servantUuid) instanceof ServantEntity servant) {
                return servant;
            }
        }
        return null;
    }

    /**
     * Closing is idempotent and undoes only the one registration that created it.
     */
    public static final class Registration implements AutoCloseable {
        private static final Registration NONE = new Registration(null, null, null);

        private final Player player;
        private final ServantEntity servant;
        private final ServantEntity previous;
        private boolean closed;

        private Registration(Player player, ServantEntity servant, ServantEntity previous) {
            this.player = player;
            this.servant = servant;
            this.previous = previous;
        }

        @Override
        public void close() {
            if (closed || player == null) {
                return;
            }
            if (previous == null) {
                // Removes the entry only if it still maps to this servant, so a later registration
                // on the same player stays in place.
                ACTIVE_PROXIES.remove(player, servant);
            } else {
                // Puts the earlier servant back, replacing whatever is active now.
                ACTIVE_PROXIES.put(player, previous);
            }
            closed = true;
        }
    }
}
