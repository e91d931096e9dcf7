// Stand-in for Minecraft's Tier: a tool material's durability and the tool rules it gives.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    Tool createToolProperties(TagKey<Block> mineable);
}
