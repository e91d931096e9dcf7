// Stand-in for Minecraft's ServerPlayerGameMode: game type and block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Changing mode sets only instabuild and invulnerable, not the flight and build abilities the game
 * also sets. Breaking skips the game's adventure-mode and held-item checks.
 */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == this.gameModeForPlayer) {
            return false;
        }
        this.gameModeForPlayer = gameType;
        this.player.getAbilities().instabuild = gameType == GameType.CREATIVE;
        this.player.getAbilities().invulnerable = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        return true;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = this.player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || this.gameModeForPlayer == GameType.SPECTATOR
                || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this.player)).isCanceled()) {
            return false;
        }
        return level.destroyBlock(pos, this.gameModeForPlayer != GameType.CREATIVE, this.player);
    }
}
