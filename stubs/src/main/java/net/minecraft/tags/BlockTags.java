// Stand-in for Minecraft's BlockTags: block ids per tag, vanilla ones written out here, others read from data/*/tags/block.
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

import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * contains has no counterpart in the game, which keeps tag membership on registry holders.
 */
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
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");

    // Vanilla members among the stand-in's blocks; '#' names a nested tag.
    private static final Map<String, String> VANILLA = Map.of("minecraft:logs", "oak_log", "minecraft:iron_ores", "deepslate_iron_ore",
            "minecraft:mineable/axe", "#logs chest", "minecraft:incorrect_for_iron_tool", "ancient_debris");
    private static final Map<ResourceLocation, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    public static synchronized boolean contains(TagKey<Block> tag, Block block) {
        return members(tag.location()).contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    // Ids, not blocks, so tags read before the mod registers its blocks stay right.
    private static Set<ResourceLocation> members(ResourceLocation tag) {
        Set<ResourceLocation> members = MEMBERS.get(tag);
        if (members != null) {
            return members;
        }
        MEMBERS.put(tag, members = new HashSet<>());
        List<String> entries = new ArrayList<>();
        if (VANILLA.containsKey(tag.toString())) {
            Collections.addAll(entries, VANILLA.get(tag.toString()).split(" "));
        }
        try {
            for (URL file : Collections.list(BlockTags.class.getClassLoader().getResources(
                    "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json"))) {
                try (Reader reader = new InputStreamReader(file.openStream())) {
                    // Every matching file is merged and its replace flag is ignored, unlike the
                    // game. An entry written as an object with an id, which the game takes as
                    // optional, throws here.
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(value -> entries.add(value.getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        for (String entry : entries) {
            if (entry.startsWith("#")) {
                members.addAll(members(ResourceLocation.parse(entry.substring(1))));
            } else {
                members.add(ResourceLocation.parse(entry));
            }
        }
        return members;
    }
}
