// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armour slots and the offhand, as one container.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(this.items, this.armor, this.offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(this.selected) ? this.items.get(this.selected) : ItemStack.EMPTY;
    }

    /** Merges into matching stacks, then fills free main slots; shrinks the given stack by what fit. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int slot = 0; slot < this.items.size() && !stack.isEmpty(); slot++) {
            ItemStack current = this.items.get(slot);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                int moved = Math.min(stack.getCount(), this.getMaxStackSize(current) - current.getCount());
                if (moved > 0) {
                    current.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < this.items.size() && !stack.isEmpty(); slot++) {
            if (this.items.get(slot).isEmpty()) {
                this.items.set(slot, stack.split(this.getMaxStackSize(stack)));
            }
        }
        return stack.getCount() < before;
    }

    public void dropAll() {
        for (List<ItemStack> list : this.compartments) {
            for (int slot = 0; slot < list.size(); slot++) {
                ItemStack stack = list.get(slot);
                if (!stack.isEmpty()) {
                    this.player.drop(stack, true, false);
                    list.set(slot, ItemStack.EMPTY);
                }
            }
        }
    }

    @Override
    public int getContainerSize() {
        return this.items.size() + this.armor.size() + this.offhand.size();
    }

    @Override
    public boolean isEmpty() {
        for (List<ItemStack> list : this.compartments) {
            for (ItemStack stack : list) {
                if (!stack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : this.compartments) {
            if (slot[0] < list.size()) {
                return list;
            }
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public ItemStack getItem(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> list = this.compartment(slot);
        return list == null ? ItemStack.EMPTY : list.get(slot[0]);
    }

    @Override
    public ItemStack removeItem(int index, int amount) {
        int[] slot = {index};
        NonNullList<ItemStack> list = this.compartment(slot);
        return list == null || list.get(slot[0]).isEmpty() ? ItemStack.EMPTY : list.get(slot[0]).split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> list = this.compartment(slot);
        if (list == null) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = list.get(slot[0]);
        list.set(slot[0], ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        int[] slot = {index};
        NonNullList<ItemStack> list = this.compartment(slot);
        if (list != null) {
            list.set(slot[0], stack);
        }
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
        for (List<ItemStack> list : this.compartments) {
            list.replaceAll(stack -> ItemStack.EMPTY);
        }
    }

    public ListTag save(ListTag list) {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            ItemStack stack = this.getItem(slot);
            if (!stack.isEmpty()) {
                int id = slot < 36 ? slot : slot < 40 ? 100 + slot - 36 : 150;
                CompoundTag tag = new CompoundTag();
                tag.putByte("Slot", (byte) id);
                list.add(stack.save(this.player.registryAccess(), tag));
            }
        }
        return list;
    }

    public void load(ListTag list) {
        this.clearContent();
        for (int index = 0; index < list.size(); index++) {
            CompoundTag tag = list.getCompound(index);
            int id = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parseOptional(this.player.registryAccess(), tag);
            if (id < 36) {
                this.items.set(id, stack);
            } else if (id >= 100 && id < 104) {
                this.armor.set(id - 100, stack);
            } else if (id == 150) {
                this.offhand.set(0, stack);
            }
        }
    }
}
