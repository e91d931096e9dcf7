package com.belvalia.servant;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * A fresh stand-in server per test, with the mod loaded once per JVM as the host would, a grass
 * floor at y = -1 and helpers to add players and servants.
 */
public final class TestHost {
    static {
        ModLoader.loadMod(Servant.class);
        ModLoader.loadClient();
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();

    public TestHost() {
        floor(level, 24);
    }

    public static void floor(ServerLevel level, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
    }

    public ServerPlayer player(String name, boolean operator) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        if (operator) {
            server.getPlayerList().op(profile);
        }
        return server.getPlayerList().placeNewPlayer(profile, level);
    }

    /** Connects the stand-in client as this player, so screens and client payloads reach it. */
    public Minecraft client(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.connect(player);
        return minecraft;
    }

    /** An owned FOLLOW servant at the owner's feet, as `/servant spawn` makes one. */
    public ServantEntity servant(ServerPlayer owner, String name) {
        ServantEntity servant = new ServantEntity(ServantEntityTypes.SERVANT.get(), owner.level());
        servant.initializeForOwner(owner, name);
        servant.setPos(owner.getX(), owner.getY(), owner.getZ());
        owner.level().addFreshEntity(servant);
        return servant;
    }

    public void command(ServerPlayer player, String line) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }

    /** The text of the player's last system message, or "" when it has none. */
    public static String lastMessage(ServerPlayer player) {
        var messages = player.receivedMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }
}
