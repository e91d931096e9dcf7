/*
 * Declares the mod's blocks on a deferred register in the servant namespace: three workbench tiers
 * and one mining deposit block for each MiningDepositType listed here. Each entry is a supplier,
 * so the blocks are constructed only after register attaches the register to the mod event bus and
 * the registry fires. MINING_DEPOSITS collects the deposit holders for use elsewhere, such as
 * block entity type registration. isServantWorkbench tests a state against all three tiers.
 */
package com.belvalia.servant.registry;

import com.belvalia.servant.block.MiningDepositBlock;
import com.belvalia.servant.block.MiningDepositType;
import com.belvalia.servant.block.ServantWorkbenchBlock;
import com.belvalia.servant.block.ServantWorkbenchTier;

import java.util.List;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ServantBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("servant");

    /**
     * Basic tier: the single-argument strength sets both hardness and blast resistance to 2.5.
     */
    public static final DeferredBlock<ServantWorkbenchBlock> SERVANT_WORKBENCH =
            BLOCKS.register("servant_workbench", () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(2.5F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.BASIC
            ));

    /**
     * Differs from the basic tier only in strength 3.0 and the tier handed to the block.
     */
    public static final DeferredBlock<ServantWorkbenchBlock> ADVANCED_SERVANT_WORKBENCH =
            BLOCKS.register("advanced_servant_workbench", () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(3.0F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.ADVANCED
            ));

    /**
     * Uses a black map color and separate values: hardness 4.0 and blast resistance 8.0.
     */
    public static final DeferredBlock<ServantWorkbenchBlock> ULTIMATE_SERVANT_WORKBENCH =
            BLOCKS.register("ultimate_servant_workbench", () -> new ServantWorkbenchBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLACK)
                            .strength(4.0F, 8.0F)
                            .sound(SoundType.WOOD),
                    ServantWorkbenchTier.ULTIMATE
            ));

    /**
     * Each deposit's registry name is its type's serialized name plus the _mining_deposit suffix,
     * so two types sharing a serialized name would clash at registration.
     */
    public static final DeferredBlock<MiningDepositBlock> COAL_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.COAL);
    public static final DeferredBlock<MiningDepositBlock> COPPER_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.COPPER);
    public static final DeferredBlock<MiningDepositBlock> IRON_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.IRON);
    public static final DeferredBlock<MiningDepositBlock> GOLD_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.GOLD);
    public static final DeferredBlock<MiningDepositBlock> REDSTONE_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.REDSTONE);
    public static final DeferredBlock<MiningDepositBlock> LAPIS_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.LAPIS);
    public static final DeferredBlock<MiningDepositBlock> DIAMOND_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.DIAMOND);
    public static final DeferredBlock<MiningDepositBlock> EMERALD_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.EMERALD);
    public static final DeferredBlock<MiningDepositBlock> QUARTZ_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.QUARTZ);
    public static final DeferredBlock<MiningDepositBlock> ANCIENT_DEBRIS_MINING_DEPOSIT =
            registerMiningDeposit(MiningDepositType.ANCIENT_DEBRIS);

    /**
     * Must stay below the deposit fields: static fields initialize in declaration order, and
     * List.of throws on a holder that is still null. This order is also the order handed to the
     * mining deposit block entity type.
     */
    public static final List<DeferredBlock<MiningDepositBlock>> MINING_DEPOSITS = List.of(
            COAL_MINING_DEPOSIT,
            COPPER_MINING_DEPOSIT,
            IRON_MINING_DEPOSIT,
            GOLD_MINING_DEPOSIT,
            REDSTONE_MINING_DEPOSIT,
            LAPIS_MINING_DEPOSIT,
            DIAMOND_MINING_DEPOSIT,
            EMERALD_MINING_DEPOSIT,
            QUARTZ_MINING_DEPOSIT,
            ANCIENT_DEBRIS_MINING_DEPOSIT
    );

    private ServantBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }

    /**
     * Returns false for a null state instead of throwing. It calls get on each holder, so blocks
     * must already be registered.
     */
    public static boolean isServantWorkbench(BlockState state) {
        return state != null
                && (state.is(SERVANT_WORKBENCH.get())
                || state.is(ADVANCED_SERVANT_WORKBENCH.get())
                || state.is(ULTIMATE_SERVANT_WORKBENCH.get()));
    }

    private static DeferredBlock<MiningDepositBlock> registerMiningDeposit(MiningDepositType type) {
        // The lambda captures type, so construction waits until registration. Every deposit shares
        // the deepslate color, hardness 4.5, blast resistance 6.0, no occlusion and the need for
        // the correct tool to drop anything; only the sound comes from the type.
        return BLOCKS.register(type.serializedName() + "_mining_deposit", () -> new MiningDepositBlock(
                type,
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.DEEPSLATE)
                        .noOcclusion()
                        .requiresCorrectToolForDrops()
                        .strength(4.5F, 6.0F)
                        .sound(type.soundType())
        ));
    }
}
