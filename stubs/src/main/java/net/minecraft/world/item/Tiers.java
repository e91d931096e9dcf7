// Stand-in for Minecraft's Tiers: the vanilla tool material used here.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    /**
     * Unlike vanilla, only the iron tier exists.
     */
    IRON;

    @Override
    public int getUses() {
        return 250;
    }

    @Override
    public Tool createToolProperties(TagKey<Block> mineable) {
        return new Tool(List.of(Tool.Rule.deniesDrops(BlockTags.INCORRECT_FOR_IRON_TOOL), Tool.Rule.minesAndDrops(mineable, 6.0F)), 1.0F, 1);
    }
}
