// Stand-in for Minecraft's ArmorMaterial: defense per piece (no toughness, sounds, layers or repair).
package net.minecraft.world.item;

import java.util.Map;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense) {
    public int getDefense(ArmorItem.Type type) {
        return defense.getOrDefault(type, 0);
    }
}
