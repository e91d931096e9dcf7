// Stand-in for Minecraft's AxeItem (its DiggerItem parent folded in): a tiered tool for blocks mineable with an axe.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;

public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties.component(DataComponents.TOOL, tier.createToolProperties(BlockTags.MINEABLE_WITH_AXE)));
    }
}
