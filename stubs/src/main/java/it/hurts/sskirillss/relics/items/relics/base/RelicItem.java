// Stand-in for Relics' RelicItem: a curio with fixed ability stats.
package it.hurts.sskirillss.relics.items.relics.base;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.CurioInventory;

public class RelicItem extends Item implements ICurioItem, IRelicItem {
    // Keyed "<ability>.<stat>".
    private final Map<String, Double> stats;

    public RelicItem(String slot, Map<String, Double> stats) {
        super(new Properties().stacksTo(1));
        this.stats = stats;
        CurioInventory.assign(this, slot);
    }

    @Override
    public double getStatValue(ItemStack stack, String ability, String stat) {
        // The stack argument is ignored, so every stack reads the same value, and a key not in the
        // map reads 0.0.
        return stats.getOrDefault(ability + "." + stat, 0.0);
    }
}
