// Stand-in for Curios' DynamicStackHandler: the resizable stacks of one slot type.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DynamicStackHandler extends ItemStackHandler implements IDynamicStackHandler {
    private final String identifier;
    private final WeakReference<LivingEntity> wearer;
    private NonNullList<ItemStack> previousStacks;

    public DynamicStackHandler(String identifier, int size, WeakReference<LivingEntity> wearer) {
        super(size);
        this.identifier = identifier;
        this.wearer = wearer;
        this.previousStacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getPreviousStackInSlot(int slot) {
        return slot >= 0 && slot < previousStacks.size() ? previousStacks.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setPreviousStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        previousStacks.set(slot, stack);
    }

    public void grow(int amount) {
        resize(stacks.size() + Math.max(0, amount));
    }

    /** Items in removed slots drop at the wearer, as Curios does when a slot goes away. */
    public void shrink(int amount) {
        int size = Math.max(0, stacks.size() - Math.max(0, amount));
        LivingEntity entity = wearer.get();
        for (int slot = size; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).isEmpty() && entity != null) {
                entity.spawnAtLocation(stacks.get(slot));
            }
        }
        resize(size);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        LivingEntity entity = wearer.get();
        return entity != null && CuriosSlots.isValid(new SlotContext(identifier, entity, slot, false, true), stack);
    }

    private void resize(int size) {
        NonNullList<ItemStack> newStacks = NonNullList.withSize(size, ItemStack.EMPTY);
        NonNullList<ItemStack> newPrevious = NonNullList.withSize(size, ItemStack.EMPTY);
        for (int slot = 0; slot < Math.min(size, stacks.size()); slot++) {
            newStacks.set(slot, stacks.get(slot));
            newPrevious.set(slot, previousStacks.get(slot));
        }
        stacks = newStacks;
        previousStacks = newPrevious;
    }
}
