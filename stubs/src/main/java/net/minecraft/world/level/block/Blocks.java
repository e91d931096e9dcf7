// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its jobs use, registered at class init.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * Air is a plain block here, not vanilla's own air block type.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F)));
    /**
     * Unlike vanilla, water and lava are plain blocks, not liquid blocks.
     */
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().strength(100.0F)));
    public static final Block LAVA = register("lava", new Block(Properties.of().noCollission().strength(100.0F)));
    /**
     * Oak log is a plain block without vanilla's axis property.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F)));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of().requiresCorrectToolForDrops().strength(4.5F, 3.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission()));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F)));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().requiresCorrectToolForDrops().strength(30.0F, 1200.0F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
