/*
 * Registers the block entity types for the workbench and mining deposit blocks on a deferred
 * register in the servant namespace; register must be given the mod event bus before the entries
 * are created. Each builder runs inside a supplier because it calls get on block holders from
 * ServantBlocks, which resolve only once those blocks are registered.
 */
package com.belvalia.servant.registry;

import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "servant");

    /**
     * A single workbench block entity type serves all three workbench tiers.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ServantWorkbenchBlockEntity>> SERVANT_WORKBENCH =
            BLOCK_ENTITY_TYPES.register("servant_workbench", () -> BlockEntityType.Builder.of(
                    ServantWorkbenchBlockEntity::new,
                    ServantBlocks.SERVANT_WORKBENCH.get(),
                    ServantBlocks.ADVANCED_SERVANT_WORKBENCH.get(),
                    ServantBlocks.ULTIMATE_SERVANT_WORKBENCH.get()
            ).build(null));

    /**
     * The valid blocks come from MINING_DEPOSITS, so a deposit added to that list gets this block
     * entity type with no change here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiningDepositBlockEntity>> MINING_DEPOSIT =
            BLOCK_ENTITY_TYPES.register("mining_deposit", () -> BlockEntityType.Builder.of(
                    MiningDepositBlockEntity::new,
                    ServantBlocks.MINING_DEPOSITS.stream().map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null));

    private ServantBlockEntityTypes() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
