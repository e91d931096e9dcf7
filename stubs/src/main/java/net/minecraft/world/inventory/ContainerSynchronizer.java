// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends its slot changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data);

    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);

    // Stand-in: copies every change straight into the client-side menu (one JVM, no packets). Slots that
    // already match are left alone, so containers both sides share (the player inventory) keep their stacks.
    static ContainerSynchronizer mirrorTo(AbstractContainerMenu client) {
        return new ContainerSynchronizer() {
            @Override
            public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
                for (int index = 0; index < items.size() && index < client.slots.size(); index++) {
                    sendSlotChange(menu, index, items.get(index));
                }
                client.setCarried(carried);
            }

            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                if (slot < client.slots.size() && !ItemStack.matches(client.getSlot(slot).getItem(), stack)) {
                    client.setItem(slot, menu.getStateId(), stack);
                }
            }

            @Override
            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                client.setCarried(stack);
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            }
        };
    }
}
