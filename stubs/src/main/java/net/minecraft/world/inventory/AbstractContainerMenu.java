// Stand-in for Minecraft's AbstractContainerMenu: slots, shift-click merging and change sync.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        for (int index = 0; index < slots.size(); index++) {
            lastSlots.set(index, slots.get(index).getItem().copy());
            synchronizer.sendSlotChange(this, index, lastSlots.get(index).copy());
        }
    }

    // Sends every slot whose contents differ from what was last sent.
    public void broadcastChanges() {
        // Only item slots are compared here; Minecraft's menu also syncs the carried stack and
        // data slots.
        for (int index = 0; index < slots.size(); index++) {
            ItemStack current = slots.get(index).getItem();
            if (!ItemStack.matches(lastSlots.get(index), current)) {
                lastSlots.set(index, current.copy());
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, index, current.copy());
                }
            }
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    // Only shift-clicks are simulated: they repeat while the slot keeps yielding the same item.
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A negative slot id throws here, where Minecraft returns early; Minecraft also
        // shift-clicks only for button 0 or 1, which this stub ignores.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE && slot.mayPickup(player)) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        }
    }

    /**
     * Does nothing here; Minecraft's version gives back or drops the stack the player is carrying.
     */
    public void removed(Player player) {
    }

    // Vanilla merge: first top up equal stacks, then drop into the first empty slot that takes it.
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int step = 0; step < endIndex - startIndex && !stack.isEmpty(); step++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - step : startIndex + step);
                ItemStack current = slot.getItem();
                int max = slot.getMaxStackSize(pass == 0 ? current : stack);
                if (pass == 0 && stack.isStackable() && !current.isEmpty()
                        && ItemStack.isSameItemSameComponents(stack, current) && current.getCount() < max) {
                    int added = Math.min(stack.getCount(), max - current.getCount());
                    stack.shrink(added);
                    current.grow(added);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && current.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(max));
                    return true;
                }
            }
        }
        return moved;
    }
}
