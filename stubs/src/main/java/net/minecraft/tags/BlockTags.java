// Stand-in for Minecraft's BlockTags: block ids per tag, the vanilla ones written out here and any tag
// also read from data/<namespace>/tags/block/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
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

    // Vanilla members (those among the stand-in's blocks), one tag path per line; '#' names a nested tag.
    private static final String VANILLA = """
            logs=oak_log spruce_log birch_log
            coal_ores=coal_ore
            iron_ores=iron_ore deepslate_iron_ore
            gold_ores=gold_ore
            diamond_ores=diamond_ore
            redstone_ores=redstone_ore
            lapis_ores=lapis_ore
            emerald_ores=emerald_ore
            copper_ores=copper_ore
            mineable/axe=#logs chest
            mineable/shovel=dirt grass_block farmland
            mineable/pickaxe=stone #coal_ores #iron_ores #gold_ores #diamond_ores #redstone_ores #lapis_ores #emerald_ores \
            #copper_ores nether_quartz_ore ancient_debris
            needs_diamond_tool=ancient_debris
            needs_iron_tool=#gold_ores #diamond_ores #redstone_ores #emerald_ores
            needs_stone_tool=#iron_ores #lapis_ores #copper_ores
            incorrect_for_iron_tool=#needs_diamond_tool
            incorrect_for_stone_tool=#needs_diamond_tool #needs_iron_tool
            incorrect_for_gold_tool=#needs_diamond_tool #needs_iron_tool #needs_stone_tool
            incorrect_for_wooden_tool=#needs_diamond_tool #needs_iron_tool #needs_stone_tool
            """;
    private static final Map<ResourceLocation, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    private BlockTags() {
    }

    private static TagKey<Block> create(final String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    public static synchronized boolean contains(final TagKey<Block> tag, final Block block) {
        return members(tag.location()).contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    // Ids, not blocks, so tags read before the mod registers its blocks stay right.
    private static Set<ResourceLocation> members(final ResourceLocation tag) {
        Set<ResourceLocation> members = MEMBERS.get(tag);
        if (members != null) {
            return members;
        }
        members = new HashSet<>();
        MEMBERS.put(tag, members);
        final List<String> entries = new ArrayList<>();
        if (tag.getNamespace().equals("minecraft")) {
            VANILLA.lines().filter(line -> line.startsWith(tag.getPath() + "="))
                    .forEach(line -> Collections.addAll(entries, line.substring(line.indexOf('=') + 1).split(" ")));
        }
        try {
            for (final URL file : Collections.list(BlockTags.class.getClassLoader().getResources(
                    "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json"))) {
                try (Reader reader = new InputStreamReader(file.openStream())) {
                    for (final JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        entries.add(value.getAsString());
                    }
                }
            }
        } catch (final IOException exception) {
            throw new IllegalStateException(exception);
        }
        for (final String entry : entries) {
            if (entry.startsWith("#")) {
                members.addAll(members(ResourceLocation.parse(entry.substring(1))));
            } else {
                members.add(ResourceLocation.parse(entry));
            }
        }
        return members;
    }
}
