// Stand-in for Minecraft's Inventory: 36 main, 4 armour and 1 offhand slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, add merges only into main-slot stacks in slot order, without trying the
 * selected slot and offhand first, creative players are not cleared of leftovers, and setChanged
 * records nothing where Minecraft counts changes.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(this.items, this.armor, this.offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (ItemStack current : this.items) {
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                int moved = Math.min(stack.getCount(), current.getMaxStackSize() - current.getCount());
                if (moved > 0) {
                    current.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < this.items.size() && !stack.isEmpty(); slot++) {
            if (this.items.get(slot).isEmpty()) {
                this.items.set(slot, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.getCount() < before;
    }

    public void dropAll() {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            this.player.drop(this.removeItemNoUpdate(slot), false);
        }
    }

    private NonNullList<ItemStack> list(int slot) {
        return slot < 36 ? this.items : slot < 40 ? this.armor : this.offhand;
    }

    private static int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : 0;
    }

    @Override
    public int getContainerSize() {
        return 41;
    }

    @Override
    public boolean isEmpty() {
        return this.compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty));
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.list(slot).get(index(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = this.getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return this.list(slot).set(index(slot), ItemStack.EMPTY);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.list(slot).set(index(slot), stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive() && player.distanceToSqr(this.player) <= 64.0D;
    }

    @Override
    public void clearContent() {
        this.compartments.forEach(List::clear);
    }
}
