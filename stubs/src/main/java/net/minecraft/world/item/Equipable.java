// Stand-in for Minecraft's Equipable: items (or blocks) worn in a fixed equipment slot.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    @Nullable
    static Equipable get(ItemStack stack) {
        if (stack.getItem() instanceof Equipable equipable) {
            return equipable;
        }
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof Equipable equipable
                ? equipable : null;
    }
}
