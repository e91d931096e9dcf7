// Stand-in for Curios' slot data: the fixed slot types, which items fit them and which entities wear them.
package top.theillusivec4.curios.common;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.type.ISlotType;

public final class CuriosSlots {
    public static final Map<String, SlotType> TYPES = new LinkedHashMap<>();
    // Stands in for the curios:<slot> item tags of the mods' data packs.
    static final Map<Item, String> ITEM_SLOTS = new HashMap<>();
    static final Map<ResourceLocation, Set<String>> ENTITY_SLOTS = new HashMap<>();

    static {
        String[] ids = {"head", "necklace", "back", "body", "belt", "hands", "ring", "feet", "charm", "curio"};
        for (int i = 0; i < ids.length; i++) {
            TYPES.put(ids[i], new SlotType(ids[i], (i + 1) * 10,
                    ResourceLocation.fromNamespaceAndPath("curios", "slot/empty_" + ids[i] + "_slot"), ids[i].equals("ring") ? 2 : 1));
        }
        // Reads data/*/curios/entities/*.json in every classpath root, directory or jar.
        try {
            for (URL root : Collections.list(CuriosSlots.class.getClassLoader().getResources("data"))) {
                URI uri = root.toURI();
                try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                     Stream<Path> files = Files.walk(jar == null ? Path.of(uri) : jar.getPath("/data"))) {
                    for (Path file : files.filter(path -> path.toString().matches(".*/data/[^/]+/curios/entities/[^/]+\\.json")).toList()) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            Set<String> slots = new HashSet<>();
                            json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
                            json.getAsJsonArray("entities").forEach(entity -> ENTITY_SLOTS.computeIfAbsent(
                                    ResourceLocation.parse(entity.getAsString()), id -> new HashSet<>()).addAll(slots));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not read the curios entity files", exception);
        }
    }

    public record SlotType(String getIdentifier, int getOrder, ResourceLocation getIcon, int getSize) implements ISlotType {
    }

    public static void assign(Item item, String slotId) {
        ITEM_SLOTS.put(item, slotId);
    }

    // Players wear every slot type; other entities the slots their type is given in the data files. In slot order.
    static List<SlotType> slotsFor(LivingEntity entity) {
        Set<String> ids = entity instanceof Player ? TYPES.keySet()
                : ENTITY_SLOTS.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), Set.of());
        return TYPES.values().stream().filter(type -> ids.contains(type.getIdentifier())).toList();
    }
}
