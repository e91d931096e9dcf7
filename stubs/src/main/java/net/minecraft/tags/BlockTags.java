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
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");

    // Vanilla members (those among the stand-in's blocks), one tag path per line; '#' names a nested tag.
    private static final String VANILLA = """
            logs=oak_log
            iron_ores=deepslate_iron_ore
            mineable/axe=#logs chest
            incorrect_for_iron_tool=ancient_debris
            """;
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
        members = new HashSet<>();
        MEMBERS.put(tag, members);
        List<String> entries = new ArrayList<>();
        if (tag.getNamespace().equals("minecraft")) {
            VANILLA.lines().filter(line -> line.startsWith(tag.getPath() + "="))
                    .forEach(line -> Collections.addAll(entries, line.substring(line.indexOf('=') + 1).split(" ")));
        }
        try {
            for (URL file : Collections.list(BlockTags.class.getClassLoader().getResources(
                    "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json"))) {
                try (Reader reader = new InputStreamReader(file.openStream())) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        entries.add(value.getAsString());
                    }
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
