// Stand-in for Minecraft's ServerPlayerGameMode: a player's game type and block breaking (posting BlockEvent.BreakEvent).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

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
        Abilities abilities = this.player.getAbilities();
        abilities.instabuild = gameType == GameType.CREATIVE;
        abilities.mayfly = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        abilities.invulnerable = abilities.mayfly;
        abilities.mayBuild = !gameType.isBlockPlacingRestricted();
        if (!abilities.mayfly) {
            abilities.flying = false;
        }
        return true;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    public boolean isCreative() {
        return this.gameModeForPlayer.isCreative();
    }

    public boolean isSurvival() {
        return this.gameModeForPlayer.isSurvival();
    }

    public void tick() {
    }

    /** Breaks a block as this player: posts the break event (cancellable), then destroys it, dropping it unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = this.player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || this.gameModeForPlayer == GameType.SPECTATOR) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this.player)).isCanceled()) {
            return false;
        }
        return level.destroyBlock(pos, !this.isCreative(), this.player);
    }
}
