// Stand-in for Minecraft's PlayerList: the connected players and the operator list.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(final MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in signature: creates the player for a profile and puts it into the level. */
    public ServerPlayer placeNewPlayer(final GameProfile profile, final ServerLevel level) {
        final ServerPlayer player = new ServerPlayer(this.server, level, profile, ClientInformation.createDefault());
        level.addFreshEntity(player);
        this.players.add(player);
        return player;
    }

    public void remove(final ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        this.players.remove(player);
        if (player.level() instanceof ServerLevel level) {
            level.removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return this.players;
    }

    @Nullable
    public ServerPlayer getPlayer(final UUID uuid) {
        for (final ServerPlayer player : this.players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void op(final GameProfile profile) {
        this.ops.add(profile.getId());
    }

    public boolean isOp(final GameProfile profile) {
        return this.ops.contains(profile.getId());
    }
}
