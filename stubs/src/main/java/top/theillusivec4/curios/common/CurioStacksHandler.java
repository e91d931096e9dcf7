// Stand-in for Curios' CurioStacksHandler: one slot type's resizable stacks on one wearer.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

// The handler is its own stacks (Curios keeps them in a separate DynamicStackHandler).
public class CurioStacksHandler extends ItemStackHandler implements ICurioStacksHandler, IDynamicStackHandler {
    private final String identifier;
    private final WeakReference<LivingEntity> wearer;
    private final Map<Integer, ItemStack> previousStacks = new HashMap<>();

    public CurioStacksHandler(String identifier, int size, WeakReference<LivingEntity> wearer) {
        super(size);
        this.identifier = identifier;
        this.wearer = wearer;
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return this;
    }

    // Hiding curios is plain in the stand-in: every slot renders.
    @Override
    public NonNullList<Boolean> getRenders() {
        return NonNullList.withSize(getSlots(), true);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void grow(int amount) {
        resize(getSlots() + amount);
    }

    @Override
    public void shrink(int amount) {
        resize(Math.max(0, getSlots() - amount));
    }

    @Override
    public ItemStack getPreviousStackInSlot(int slot) {
        return previousStacks.getOrDefault(slot, ItemStack.EMPTY);
    }

    @Override
    public void setPreviousStackInSlot(int slot, ItemStack stack) {
        previousStacks.put(slot, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return identifier.equals(CuriosSlots.ITEM_SLOTS.get(stack.getItem()));
    }

    // Items in removed slots drop at the wearer, as Curios does when a slot goes away.
    private void resize(int size) {
        NonNullList<ItemStack> resized = NonNullList.withSize(size, ItemStack.EMPTY);
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (slot < size) {
                resized.set(slot, stacks.get(slot));
            } else if (wearer.get() != null) {
                wearer.get().spawnAtLocation(stacks.get(slot));
            }
        }
        stacks = resized;
        previousStacks.keySet().removeIf(slot -> slot >= size);
    }
}
