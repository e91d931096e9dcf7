// Stand-in for the dedicated server's Main: runs typed commands as an operator console player, 20 ticks each.
package net.minecraft.server;

import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

public final class Main {
    /**
     * Here args[0] names the mod class to load, whereas Minecraft's Main parses server options and
     * runs a timed tick loop.
     */
    public static void main(String[] args) throws ClassNotFoundException {
        ModLoader.loadMod(Class.forName(args[0]));
        MinecraftServer server = new MinecraftServer();
        // Levels start empty: a grass patch to stand on.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                server.overworld().setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Console");
        server.getPlayerList().op(profile);
        ServerPlayer player = server.getPlayerList().placeNewPlayer(profile, server.overworld());
        System.out.println("Server ready; commands run as " + profile.getName() + ".");
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine().strip();
            if (line.isEmpty()) {
                continue;
            }
            List<Component> messages = player.receivedMessages();
            int seen = messages.size();
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            for (int tick = 0; tick < 20; tick++) {
                server.tickServer();
            }
            messages.subList(seen, messages.size()).forEach(message -> System.out.println(message.getString()));
        }
        // The end of input is the console player's logout.
        server.getPlayerList().remove(player);
    }
}
