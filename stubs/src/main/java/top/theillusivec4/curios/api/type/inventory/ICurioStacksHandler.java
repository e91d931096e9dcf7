// Stand-in for Curios' ICurioStacksHandler: the stacks of one slot type on one wearer.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    NonNullList<Boolean> getRenders();

    boolean isVisible();

    void grow(int amount);

    void shrink(int amount);
}
