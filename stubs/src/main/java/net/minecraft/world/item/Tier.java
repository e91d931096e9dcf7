// Stand-in for Minecraft's Tier: a tool material's durability, speed and drop limits.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    float getSpeed();

    TagKey<Block> getIncorrectBlocksForDrops();

    default Tool createToolProperties(TagKey<Block> mineable) {
        return new Tool(List.of(Tool.Rule.deniesDrops(getIncorrectBlocksForDrops()),
                Tool.Rule.minesAndDrops(mineable, getSpeed())), 1.0F, 1);
    }
}
