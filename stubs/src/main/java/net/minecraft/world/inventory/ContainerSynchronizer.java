// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends its slot changes.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    // Stand-in: copies every change straight into the client-side menu (one JVM, no packets). Slots that
    // already match are left alone, so containers both sides share (the player inventory) keep their stacks.
    static ContainerSynchronizer mirrorTo(AbstractContainerMenu client) {
        return (menu, slot, stack) -> {
            if (slot < client.slots.size() && !ItemStack.matches(client.getSlot(slot).getItem(), stack)) {
                client.getSlot(slot).set(stack);
            }
        };
    }
}
