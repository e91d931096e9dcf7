// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

import java.util.Locale;

/**
 * Has no BODY slot, unlike Minecraft's EquipmentSlot.
 */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD;

    public Type getType() {
        return this.ordinal() < 2 ? Type.HAND : Type.HUMANOID_ARMOR;
    }

    public String getName() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    public static EquipmentSlot byName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }

    public enum Type {
        HAND,
        HUMANOID_ARMOR
    }
}
