// Stand-in for Minecraft's ArmorItem: armour worn in the slot of its type (materials and defense left out).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    protected final ArmorItem.Type type;

    public ArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return type.slot;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }
}
