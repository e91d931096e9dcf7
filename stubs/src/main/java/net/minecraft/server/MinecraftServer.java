// Stand-in for Minecraft's MinecraftServer: three levels, a player list, commands, a task queue and an optional world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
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
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer implements Executor {
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer() {
        this(null);
    }

    /** Stand-in: a server whose saved data lives under worldFolder (kept only in memory when null). */
    public MinecraftServer(@Nullable final Path worldFolder) {
        for (final ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            final Path dataFolder = worldFolder == null ? null : worldFolder.resolve(dimension.location().getPath()).resolve("data");
            this.levels.put(dimension, new ServerLevel(this, dimension, dataFolder));
        }
        this.playerList = new PlayerList(this);
        this.commands = new Commands(Commands.CommandSelection.DEDICATED, null);
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(final ResourceKey<Level> dimension) {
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

    public WorldData getWorldData() {
        return () -> this.difficulty;
    }

    public void setDifficulty(final Difficulty difficulty, final boolean forced) {
        this.difficulty = difficulty;
    }

    public int getProfilePermissions(final GameProfile profile) {
        return this.playerList.isOp(profile) ? 4 : 0;
    }

    public boolean saveEverything(final boolean suppressLogs, final boolean flush, final boolean forced) {
        for (final ServerLevel level : this.levels.values()) {
            level.getDataStorage().save();
        }
        return true;
    }

    @Override
    public void execute(final Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
    }

    /** Runs the tasks queued before this tick, then ticks every level. */
    public void tickServer() {
        final List<Runnable> due;
        synchronized (this.tasks) {
            due = new ArrayList<>(this.tasks);
            this.tasks.clear();
        }
        due.forEach(Runnable::run);
        for (final ServerLevel level : this.levels.values()) {
            level.tick();
        }
    }
}
