// Stand-in for Curios' CurioStacksHandler: one slot type's stacks and render toggles on one wearer.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final DynamicStackHandler stacks;
    private NonNullList<Boolean> renders;

    public CurioStacksHandler(String identifier, int size, WeakReference<LivingEntity> wearer) {
        this.stacks = new DynamicStackHandler(identifier, size, wearer);
        this.renders = NonNullList.withSize(size, true);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public NonNullList<Boolean> getRenders() {
        return renders;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void grow(int amount) {
        stacks.grow(amount);
        syncRenders();
    }

    @Override
    public void shrink(int amount) {
        stacks.shrink(amount);
        syncRenders();
    }

    private void syncRenders() {
        NonNullList<Boolean> resized = NonNullList.withSize(stacks.getSlots(), true);
        for (int slot = 0; slot < Math.min(resized.size(), renders.size()); slot++) {
            resized.set(slot, renders.get(slot));
        }
        renders = resized;
    }
}
