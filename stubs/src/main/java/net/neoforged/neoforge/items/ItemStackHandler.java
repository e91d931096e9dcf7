// Stand-in for NeoForge's ItemStackHandler: a plain list-backed item handler.
package net.neoforged.neoforge.items;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        if (stack.isEmpty() || !isItemValid(slot, stack)
                || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(),
                Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            // Stores a new copy with the summed count, whereas NeoForge grows a non-empty existing
            // stack in place.
            stacks.set(slot, stack.copyWithCount(existing.getCount() + moved));
            onContentsChanged(slot);
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        if (taken <= 0) {
            return ItemStack.EMPTY;
        }
        if (!simulate) {
            stacks.set(slot, existing.copyWithCount(existing.getCount() - taken));
            onContentsChanged(slot);
        }
        return existing.copyWithCount(taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return Item.ABSOLUTE_MAX_STACK_SIZE;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).isEmpty()) {
                CompoundTag item = new CompoundTag();
                item.putInt("Slot", slot);
                items.add(stacks.get(slot).save(provider, item));
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putInt("Size", stacks.size());
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // A missing Size gives zero slots here, where NeoForge keeps the current size.
        stacks = NonNullList.withSize(tag.getInt("Size"), ItemStack.EMPTY);
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int index = 0; index < items.size(); index++) {
            CompoundTag item = items.getCompound(index);
            // Out-of-range slots throw here and no onLoad follows, unlike NeoForge, which skips
            // such slots and then calls onLoad.
            stacks.set(item.getInt("Slot"), ItemStack.parseOptional(provider, item));
        }
    }

    protected void onContentsChanged(int slot) {
    }
}
