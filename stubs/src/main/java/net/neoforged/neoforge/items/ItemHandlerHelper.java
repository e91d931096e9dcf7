// Stand-in for NeoForge's ItemHandlerHelper: stacking inserts and giving items to players.
package net.neoforged.neoforge.items;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class ItemHandlerHelper {
    private static final int PLAYER_MAIN_INVENTORY_SIZE = 36;

    private ItemHandlerHelper() {
    }

    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) {
            return stack;
        }
        for (int slot = 0; slot < dest.getSlots(); slot++) {
            stack = dest.insertItem(slot, stack, simulate);
            if (stack.isEmpty()) {
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        return !a.isEmpty() && ItemStack.isSameItemSameComponents(a, b);
    }

    public static boolean canItemStacksStackRelaxed(ItemStack a, ItemStack b) {
        return !a.isEmpty() && !b.isEmpty() && a.isStackable() && ItemStack.isSameItemSameComponents(a, b);
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        return size == 0 ? ItemStack.EMPTY : stack.copyWithCount(size);
    }

    // Tops up matching stacks first, then fills empty slots; returns what did not fit.
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) {
            return stack;
        }
        if (!stack.isStackable()) {
            return insertItem(inventory, stack, simulate);
        }
        for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
            if (canItemStacksStackRelaxed(inventory.getStackInSlot(slot), stack)) {
                stack = inventory.insertItem(slot, stack, simulate);
            }
        }
        for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
            if (inventory.getStackInSlot(slot).isEmpty()) {
                stack = inventory.insertItem(slot, stack, simulate);
            }
        }
        return stack;
    }

    public static void giveItemToPlayer(Player player, ItemStack stack) {
        giveItemToPlayer(player, stack, -1);
    }

    // Fills the main inventory (preferred slot first) and drops the rest at the player.
    public static void giveItemToPlayer(Player player, ItemStack stack, int preferredSlot) {
        if (stack.isEmpty()) {
            return;
        }
        IItemHandler inventory = new InvWrapper(player.getInventory()) {
            @Override
            public int getSlots() {
                return PLAYER_MAIN_INVENTORY_SIZE;
            }
        };
        ItemStack remainder = stack;
        if (preferredSlot >= 0 && preferredSlot < inventory.getSlots()) {
            remainder = inventory.insertItem(preferredSlot, stack, false);
        }
        if (!remainder.isEmpty()) {
            remainder = insertItemStacked(inventory, remainder, false);
        }
        if (!remainder.isEmpty() && !player.level().isClientSide()) {
            player.drop(remainder, false);
        }
    }
}
