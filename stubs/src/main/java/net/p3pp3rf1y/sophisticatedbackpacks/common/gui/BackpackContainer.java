// Stand-in for Sophisticated Backpacks' BackpackContainer: the backpack's storage slots above the player's inventory.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;

/**
 * Holds only storage slots and player slots; the mod's menu also has upgrade slots.
 */
public class BackpackContainer extends AbstractContainerMenu {
    private final BackpackContext backpackContext;

    public BackpackContainer(int windowId, Player player, BackpackContext backpackContext) {
        super(ModItems.BACKPACK_CONTAINER_TYPE, windowId);
        this.backpackContext = backpackContext;
        IItemHandler storage = BackpackItem.getStorage(backpackContext.getBackpackStack(player));
        for (int slot = 0; storage != null && slot < storage.getSlots(); slot++) {
            addSlot(new SlotItemHandler(storage, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        // Then the player's main rows and hotbar.
        for (int slot = 9; slot < 45; slot++) {
            addSlot(new Slot(player.getInventory(), slot % 36, 8 + slot % 9 * 18, 86 + slot / 9 * 18));
        }
    }

    public static BackpackContainer fromBuffer(int windowId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        return new BackpackContainer(windowId, playerInventory.player, BackpackContext.fromBuffer(buffer));
    }

    @Override
    public boolean stillValid(Player player) {
        return backpackContext.canInteractWith(player);
    }

    // Shift-clicking is plain in the stand-in: nothing moves.
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
