// Stand-in for NeoForge's ItemHandlerHelper: stacking inserts.
package net.neoforged.neoforge.items;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    // Tops up matching stacks first, then fills empty slots; returns what did not fit.
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        for (int pass = 0; inventory != null && pass < 2; pass++) {
            for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
                ItemStack existing = inventory.getStackInSlot(slot);
                if (existing.isEmpty() == (pass == 1)) {
                    stack = inventory.insertItem(slot, stack, simulate);
                }
            }
        }
        return stack;
    }
}
