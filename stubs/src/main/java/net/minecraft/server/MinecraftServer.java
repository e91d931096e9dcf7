// Stand-in for Minecraft's MinecraftServer: three levels, a player list, commands, a task queue and an optional world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer implements Executor {
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;
    private final List<Runnable> tasks = new ArrayList<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer() {
        this(null);
    }

    // Stand-in: saved data lives under worldFolder, or only in memory when null.
    public MinecraftServer(@Nullable Path worldFolder) {
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            this.levels.put(dimension, new ServerLevel(this, dimension,
                    worldFolder == null ? null : worldFolder.resolve(dimension.location().getPath() + "/data")));
        }
        this.commands = new Commands(Commands.CommandSelection.DEDICATED, null);
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public Commands getCommands() {
        return this.commands;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    // Stand-in for getWorldData().getDifficulty().
    public Difficulty getDifficulty() {
        return this.difficulty;
    }

    /**
     * The forced flag is ignored here, whereas Minecraft changes difficulty only when forced or
     * the world is not locked, and keeps hardcore worlds on hard.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public int getProfilePermissions(GameProfile profile) {
        // Every op gets level 4 here, whereas Minecraft uses the level stored in each op entry.
        return this.playerList.isOp(profile) ? 4 : 0;
    }

    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean forced) {
        // Only dimension data is saved and the result is always true, whereas Minecraft also saves
        // players and chunks.
        this.levels.values().forEach(level -> level.getDataStorage().save());
        return true;
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    // Runs the tasks queued before this tick, then ticks every level.
    public void tickServer() {
        List<Runnable> due = List.copyOf(this.tasks);
        this.tasks.clear();
        due.forEach(Runnable::run);
        this.levels.values().forEach(ServerLevel::tick);
    }
}
