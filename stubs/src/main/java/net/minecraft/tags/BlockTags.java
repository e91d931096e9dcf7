// Stand-in for Minecraft's BlockTags: block tags as plain membership sets, vanilla ones written out here
// and any other tag read from data/<namespace>/tags/block/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> GOLD_ORES = create("gold_ores");
    public static final TagKey<Block> IRON_ORES = create("iron_ores");
    public static final TagKey<Block> DIAMOND_ORES = create("diamond_ores");
    public static final TagKey<Block> REDSTONE_ORES = create("redstone_ores");
    public static final TagKey<Block> LAPIS_ORES = create("lapis_ores");
    public static final TagKey<Block> COAL_ORES = create("coal_ores");
    public static final TagKey<Block> EMERALD_ORES = create("emerald_ores");
    public static final TagKey<Block> COPPER_ORES = create("copper_ores");
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable/hoe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable/shovel");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL = create("incorrect_for_stone_tool");
    public static final TagKey<Block> INCORRECT_FOR_GOLD_TOOL = create("incorrect_for_gold_tool");
    public static final TagKey<Block> INCORRECT_FOR_WOODEN_TOOL = create("incorrect_for_wooden_tool");

    private static final Map<ResourceLocation, List<Object>> ENTRIES = new HashMap<>();
    private static final Map<ResourceLocation, Set<Block>> RESOLVED = new HashMap<>();
    private static int resolvedForBlockCount;

    private BlockTags() {
    }

    private static TagKey<Block> create(final String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    /** Members bound in the block registry count too. */
    public static synchronized boolean contains(final TagKey<Block> tag, final Block block) {
        // Blocks registered later (the mod's) may be named by tag files, so resolve again after registration.
        if (resolvedForBlockCount != BuiltInRegistries.BLOCK.keySet().size()) {
            resolvedForBlockCount = BuiltInRegistries.BLOCK.keySet().size();
            RESOLVED.clear();
        }
        return BuiltInRegistries.BLOCK.isInTag(tag, block) || resolve(tag.location(), new HashSet<>()).contains(block);
    }

    private static Set<Block> resolve(final ResourceLocation tag, final Set<ResourceLocation> visiting) {
        final Set<Block> known = RESOLVED.get(tag);
        if (known != null || !visiting.add(tag)) {
            return known == null ? Set.of() : known;
        }
        if (ENTRIES.isEmpty()) {
            vanillaEntries();
        }
        final List<Object> entries = new ArrayList<>(ENTRIES.getOrDefault(tag, List.of()));
        entries.addAll(jsonEntries(tag));
        final Set<Block> members = new HashSet<>();
        for (final Object entry : entries) {
            if (entry instanceof Block block) {
                members.add(block);
            } else if (entry instanceof TagKey<?> nested) {
                members.addAll(resolve(nested.location(), visiting));
            } else if (entry instanceof String id) {
                if (id.startsWith("#")) {
                    members.addAll(resolve(ResourceLocation.parse(id.substring(1)), visiting));
                } else {
                    final Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
                    if (block != null && block != Blocks.AIR) {
                        members.add(block);
                    }
                }
            }
        }
        RESOLVED.put(tag, members);
        return members;
    }

    private static List<Object> jsonEntries(final ResourceLocation tag) {
        final List<Object> entries = new ArrayList<>();
        final String path = "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json";
        try {
            final Enumeration<URL> files = BlockTags.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (final JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
            }
        } catch (final IOException exception) {
            throw new IllegalStateException("Cannot read block tag " + tag, exception);
        }
        return entries;
    }

    private static void add(final TagKey<Block> tag, final Object... entries) {
        ENTRIES.put(tag.location(), List.of(entries));
    }

    private static void vanillaEntries() {
        add(LOGS, Blocks.OAK_LOG, Blocks.SPRUCE_LOG, Blocks.BIRCH_LOG);
        add(COAL_ORES, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
        add(IRON_ORES, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
        add(GOLD_ORES, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE);
        add(DIAMOND_ORES, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
        add(REDSTONE_ORES, Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE);
        add(LAPIS_ORES, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
        add(EMERALD_ORES, Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE);
        add(COPPER_ORES, Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE);
        add(MINEABLE_WITH_AXE, LOGS, Blocks.CHEST);
        add(MINEABLE_WITH_HOE, Blocks.OAK_LEAVES, Blocks.SPRUCE_LEAVES, Blocks.BIRCH_LEAVES);
        add(MINEABLE_WITH_SHOVEL, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.FARMLAND);
        add(MINEABLE_WITH_PICKAXE, Blocks.STONE, COAL_ORES, IRON_ORES, GOLD_ORES, DIAMOND_ORES, REDSTONE_ORES, LAPIS_ORES,
                EMERALD_ORES, COPPER_ORES, Blocks.NETHER_QUARTZ_ORE, Blocks.ANCIENT_DEBRIS);
        // Vanilla's needs_stone/iron/diamond_tool groups, folded into the per-tier incorrect tags.
        final Object[] needsDiamond = {Blocks.ANCIENT_DEBRIS};
        final Object[] needsIron = {GOLD_ORES, DIAMOND_ORES, REDSTONE_ORES, EMERALD_ORES};
        final Object[] needsStone = {IRON_ORES, LAPIS_ORES, COPPER_ORES};
        add(INCORRECT_FOR_NETHERITE_TOOL);
        add(INCORRECT_FOR_DIAMOND_TOOL);
        add(INCORRECT_FOR_IRON_TOOL, needsDiamond);
        add(INCORRECT_FOR_STONE_TOOL, concat(needsDiamond, needsIron));
        add(INCORRECT_FOR_GOLD_TOOL, concat(needsDiamond, needsIron, needsStone));
        add(INCORRECT_FOR_WOODEN_TOOL, concat(needsDiamond, needsIron, needsStone));
    }

    private static Object[] concat(final Object[]... groups) {
        return java.util.Arrays.stream(groups).flatMap(java.util.Arrays::stream).toArray();
    }
}
