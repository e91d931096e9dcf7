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

public class BackpackContainer extends AbstractContainerMenu {
    private final BackpackContext backpackContext;

    public BackpackContainer(int windowId, Player player, BackpackContext backpackContext) {
        super(ModItems.BACKPACK_CONTAINER_TYPE, windowId);
        this.backpackContext = backpackContext;
        IItemHandler storage = BackpackItem.getStorage(backpackContext.getBackpackStack(player));
        int backpackSlots = storage == null ? 0 : storage.getSlots();
        for (int slot = 0; slot < backpackSlots; slot++) {
            addSlot(new SlotItemHandler(storage, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        int playerY = 32 + (backpackSlots + 8) / 9 * 18;
        Inventory inventory = player.getInventory();
        for (int slot = 9; slot < 36; slot++) {
            addSlot(new Slot(inventory, slot, 8 + slot % 9 * 18, playerY + (slot / 9 - 1) * 18));
        }
        for (int slot = 0; slot < 9; slot++) {
            addSlot(new Slot(inventory, slot, 8 + slot * 18, playerY + 58));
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
