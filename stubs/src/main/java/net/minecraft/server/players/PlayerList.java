// Stand-in for Minecraft's PlayerList: the connected players and the operator list.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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

/**
 * Joining posts no logged-in event, unlike the game, though remove posts the logged-out one. op
 * stores only the id, without the game's permission level.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new HashMap<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // Stand-in signature: creates the player for a profile and puts it into the level.
    public ServerPlayer placeNewPlayer(GameProfile profile, ServerLevel level) {
        ServerPlayer player = new ServerPlayer(this.server, level, profile, ClientInformation.createDefault());
        level.addFreshEntity(player);
        this.players.put(profile.getId(), player);
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
        this.players.remove(player.getUUID());
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return this.players.get(uuid);
    }

    public void op(GameProfile profile) {
        this.ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return this.ops.contains(profile.getId());
    }
}
