package com.belvalia.servant.registry;

import com.belvalia.servant.item.ReinforcedEasementSealItem;
import com.belvalia.servant.item.ServantSealItem;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the two seals and one block item per block in ServantBlocks, named after its block.
 */
public final class ServantItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("servant");

    public static final DeferredItem<ServantSealItem> SERVANT_SEAL =
            ITEMS.register("servant_seal", () -> new ServantSealItem(new Item.Properties().stacksTo(16)));

    public static final DeferredItem<ReinforcedEasementSealItem> REINFORCED_EASEMENT_SEAL =
            ITEMS.register("reinforced_easement_seal", () -> new ReinforcedEasementSealItem(new Item.Properties().stacksTo(16)));

    /**
     * Built from the block register's entries, so a block added to ServantBlocks gets its item
     * without a line here.
     */
    public static final List<DeferredItem<BlockItem>> BLOCK_ITEMS = ServantBlocks.BLOCKS.getEntries().stream()
            .map(block -> ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties())))
            .toList();

    private ServantItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    public static boolean isReinforcedEasementSeal(ItemStack stack) {
        return stack != null && stack.getItem() instanceof ReinforcedEasementSealItem;
    }
}
