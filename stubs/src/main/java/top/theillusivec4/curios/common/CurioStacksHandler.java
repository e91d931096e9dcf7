// Stand-in for Curios' CurioStacksHandler: one slot type's stacks on one wearer.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final DynamicStackHandler stacks;

    public CurioStacksHandler(String identifier, int size, WeakReference<LivingEntity> wearer) {
        this.stacks = new DynamicStackHandler(identifier, size, wearer);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    // Hiding curios is plain in the stand-in: every slot renders.
    @Override
    public NonNullList<Boolean> getRenders() {
        return NonNullList.withSize(stacks.getSlots(), true);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void grow(int amount) {
        stacks.resize(stacks.getSlots() + amount);
    }

    @Override
    public void shrink(int amount) {
        stacks.resize(Math.max(0, stacks.getSlots() - amount));
    }
}
