// Stand-in for Minecraft's ArmorItem: armour worn in the slot of its type.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    protected final ArmorItem.Type type;
    protected final Holder<ArmorMaterial> material;

    public ArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public ArmorItem.Type getType() {
        return type;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }

    public int getDefense() {
        return material.value().getDefense(type);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return type.getSlot();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11),
        CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int durabilityFactor;

        Type(EquipmentSlot slot, int durabilityFactor) {
            this.slot = slot;
            this.durabilityFactor = durabilityFactor;
        }

        public int getDurability(int multiplier) {
            return durabilityFactor * multiplier;
        }

        public EquipmentSlot getSlot() {
            return slot;
        }
    }
}
