/*
 * Defines a workbench block of one ServantWorkbenchTier, backed by a ServantWorkbenchBlockEntity.
 * The server records an owner through setOwnerIfMissing when a player places the bench and again
 * on each use. On use, ServantPermissions.canManageWorkbench decides whether the player gets a
 * refusal message or ServantNetworking opens the workbench screen. On the client, use only reports
 * success and does no work.
 */
package com.belvalia.servant.block;

import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.network.ServantNetworking;
import com.belvalia.servant.util.ServantPermissions;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The workbench of one tier. Its block entity keeps the owner, worker slots and work area; the
 * block only sets the owner and opens the screen.
 */
public class ServantWorkbenchBlock extends Block implements EntityBlock {
    /**
     * Chosen when the block is constructed. Every tier shares the same block entity class, so the
     * tier is read from the block, not from the block entity.
     */
    private final ServantWorkbenchTier tier;

    public ServantWorkbenchBlock(Properties properties, ServantWorkbenchTier tier) {
        super(properties);
        this.tier = tier;
    }

    public ServantWorkbenchTier tier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ServantWorkbenchBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // super runs first so the default placement handling still happens before the owner is
        // recorded.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only a player placer is recorded here. Any other placer leaves the owner step to the
        // first use below.
        if (!level.isClientSide() && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof ServantWorkbenchBlockEntity workbench) {
            workbench.setOwnerIfMissing(player.getUUID(), player.getName().getString());
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client returns SUCCESS so the hand swings and the click is not passed on. The server
        // does the real work.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // PASS lets the interaction fall through when the player is not a ServerPlayer or the
        // block entity is missing or of another type.
        if (!(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(pos) instanceof ServantWorkbenchBlockEntity workbench)) {
            return InteractionResult.PASS;
        }

        // A bench placed without a player (e.g. by command) is claimed by whoever uses it first.
        workbench.setOwnerIfMissing(serverPlayer.getUUID(), serverPlayer.getName().getString());
        // After the refusal, CONSUME still uses up the click, and no screen is opened.
        if (!ServantPermissions.canManageWorkbench(serverPlayer, workbench)) {
            serverPlayer.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
            return InteractionResult.CONSUME;
        }

        // Both outcomes return CONSUME on the server, so one click produces at most one screen
        // request.
        ServantNetworking.openWorkbenchScreen(serverPlayer, workbench);
        return InteractionResult.CONSUME;
    }
}
