// Stand-in for Minecraft's Items: the vanilla items the mod and its tests use, registered at class init,
// plus a plain block item for every other vanilla block and the vanilla item tag contents used here.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Unlike vanilla's air item, this one is a plain item that is not linked to the air block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item ANCIENT_DEBRIS = block(Blocks.ANCIENT_DEBRIS);

    public static final Item STICK = item("stick");
    public static final Item COAL = item("coal");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item REDSTONE = item("redstone");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item QUARTZ = item("quartz");
    public static final Item WHEAT = item("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(
            new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build())));

    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item IRON_HELMET = register("iron_helmet",
            new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(165)));
    public static final Item IRON_BOOTS = register("iron_boots",
            new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(195)));

    static {
        // Every other vanilla block (fluids aside) gets a plain block item under its own name.
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block != Blocks.AIR && !Item.BY_BLOCK.containsKey(block) && block.defaultBlockState().getFluidState().isEmpty()) {
                Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
            }
        }
        // Vanilla loads item tags from data packs, and there the axes tag holds every axe; this
        // stub binds the axes tag here, with the iron axe as its only member.
        BuiltInRegistries.ITEM.bindTags(Map.of(ItemTags.AXES, List.of(BuiltInRegistries.ITEM.wrapAsHolder(IRON_AXE))));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }
}
