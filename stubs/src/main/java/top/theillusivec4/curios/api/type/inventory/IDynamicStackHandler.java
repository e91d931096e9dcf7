// Stand-in for Curios' IDynamicStackHandler: a resizable item handler that remembers last tick's stacks.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
    ItemStack getPreviousStackInSlot(int slot);

    void setPreviousStackInSlot(int slot, ItemStack stack);
}
