// Stand-in for the dedicated server's Main: loads the mod, starts a server with one operator console player and runs typed commands as that player, 20 ticks each.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws IOException, ClassNotFoundException {
        ModLoader.loadMod(Class.forName(args[0]));
        MinecraftServer server = new MinecraftServer();
        // The stand-in's levels start empty: a grass patch gives the player and servants ground to stand on.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                server.overworld().setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Console");
        server.getPlayerList().op(profile);
        ServerPlayer player = server.getPlayerList().placeNewPlayer(profile, server.overworld());
        System.out.println("Server ready; commands run as " + profile.getName() + ".");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            List<Component> messages = player.receivedMessages();
            int seen = messages.size();
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.strip());
            for (int tick = 0; tick < 20; tick++) {
                server.tickServer();
            }
            messages.subList(seen, messages.size()).forEach(message -> System.out.println(message.getString()));
        }
    }
}
