// Stand-in for Relics' IRelicItem: a relic's ability stats.
package it.hurts.sskirillss.relics.items.relics.base;

import net.minecraft.world.item.ItemStack;

public interface IRelicItem {
    double getStatValue(ItemStack stack, String ability, String stat);
}
