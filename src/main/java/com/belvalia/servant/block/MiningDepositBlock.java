/*
 * Defines the deposit block. Each instance is bound to one MiningDepositType and carries a
 * DEPLETED block-state flag. It creates a MiningDepositBlockEntity at its position. On the server
 * it hands every tick to MiningDepositBlockEntity.serverTick, which owns the charge and cooldown
 * logic.
 */
package com.belvalia.servant.block;

import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.registry.ServantBlockEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A deposit of one ore type. DEPLETED mirrors the block entity's cooldown so the model can show
 * an emptied deposit.
 */
public class MiningDepositBlock extends Block implements EntityBlock {
    /**
     * "depleted" is the key that blockstate files and commands use for this flag.
     */
    public static final BooleanProperty DEPLETED = BooleanProperty.create("depleted");

    /**
     * Fixed when the block is constructed, so each ore type needs its own block object.
     */
    private final MiningDepositType depositType;

    public MiningDepositBlock(MiningDepositType depositType, Properties properties) {
        super(properties);
        this.depositType = depositType;
        // The block has no placement-state override, so a newly placed deposit takes this default
        // and starts out not depleted.
        this.registerDefaultState(this.stateDefinition.any().setValue(DEPLETED, false));
    }

    public MiningDepositType depositType() {
        return depositType;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // If DEPLETED were not declared here, the setValue call in the constructor would throw,
        // because the property would not belong to this block's states.
        builder.add(DEPLETED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MiningDepositBlockEntity(pos, state);
    }

    /**
     * Only the server counts down cooldowns; clients get the result through block entity syncs.
     */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker is also asked for other block entity types. Returning null for any type
        // except MINING_DEPOSIT keeps the cast below valid.
        if (level.isClientSide() || blockEntityType != ServantBlockEntityTypes.MINING_DEPOSIT.get()) {
            return null;
        }
        // The generic T is known to be MINING_DEPOSIT only because of the check above, so the
        // block entity is cast explicitly.
        return (tickLevel, pos, tickState, blockEntity) ->
                MiningDepositBlockEntity.serverTick(tickLevel, pos, tickState, (MiningDepositBlockEntity) blockEntity);
    }
}
