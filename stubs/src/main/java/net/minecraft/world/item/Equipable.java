// Stand-in for Minecraft's Equipable: items worn in a fixed equipment slot.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    @Nullable
    static Equipable get(ItemStack stack) {
        return stack.getItem() instanceof Equipable equipable ? equipable : null;
    }
}
