// Stand-in for Curios' slot data: the fixed slot types, which items fit them and which entities wear them.
package top.theillusivec4.curios.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public final class CuriosSlots {
    private static final Pattern ENTITY_FILE = Pattern.compile("data/[^/]+/curios/entities/[^/]+\\.json");
    public static final Map<String, SlotType> TYPES = new LinkedHashMap<>();
    // Stands in for the curios:<slot> item tags of the mods' data packs.
    private static final Map<Item, Set<String>> ITEM_SLOTS = new HashMap<>();
    private static Map<ResourceLocation, Set<String>> entitySlots;

    static {
        String[] ids = {"head", "necklace", "back", "body", "belt", "hands", "ring", "feet", "charm", "curio"};
        for (int i = 0; i < ids.length; i++) {
            TYPES.put(ids[i], new SlotType(ids[i], (i + 1) * 10,
                    ResourceLocation.fromNamespaceAndPath(CuriosApi.MODID, "slot/empty_" + ids[i] + "_slot"),
                    ids[i].equals("ring") ? 2 : 1));
        }
    }

    private CuriosSlots() {
    }

    public static void assign(Item item, String... slotIds) {
        ITEM_SLOTS.computeIfAbsent(item, ignored -> new HashSet<>()).addAll(List.of(slotIds));
    }

    public static boolean isValid(SlotContext context, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        Set<String> assigned = ITEM_SLOTS.getOrDefault(stack.getItem(), Set.of());
        boolean fits = assigned.contains(context.identifier()) || assigned.contains("any")
                || stack.is(itemTag(context.identifier())) || stack.is(itemTag("any"));
        return fits && CuriosApi.getCurio(stack).map(curio -> curio.canEquip(context)).orElse(true);
    }

    /** Players wear every slot type; other entities the slots their type is given in the data files. */
    public static Set<String> slotsFor(LivingEntity entity) {
        if (entity instanceof Player) {
            return TYPES.keySet();
        }
        return entitySlots().getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), Set.of());
    }

    public static synchronized Map<ResourceLocation, Set<String>> entitySlots() {
        if (entitySlots == null) {
            Map<ResourceLocation, Set<String>> slots = new HashMap<>();
            for (String file : entityFiles()) {
                try (InputStream in = CuriosSlots.class.getClassLoader().getResourceAsStream(file)) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    Set<String> ids = new TreeSet<>();
                    json.getAsJsonArray("slots").forEach(slot -> ids.add(slot.getAsString()));
                    ids.retainAll(TYPES.keySet());
                    for (JsonElement entity : json.getAsJsonArray("entities")) {
                        slots.computeIfAbsent(ResourceLocation.parse(entity.getAsString()), ignored -> new TreeSet<>()).addAll(ids);
                    }
                } catch (IOException | RuntimeException exception) {
                    throw new IllegalStateException("Bad curios entity file " + file, exception);
                }
            }
            entitySlots = Collections.unmodifiableMap(slots);
        }
        return entitySlots;
    }

    private static TagKey<Item> itemTag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(CuriosApi.MODID, path));
    }

    // Lists data/*/curios/entities/*.json in every classpath root, directory or jar.
    private static List<String> entityFiles() {
        Set<String> found = new TreeSet<>();
        try {
            for (URL root : Collections.list(CuriosSlots.class.getClassLoader().getResources("data"))) {
                if ("file".equals(root.getProtocol())) {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> paths = Files.walk(base.resolve("data"))) {
                        paths.map(path -> base.relativize(path).toString().replace('\\', '/'))
                                .filter(name -> ENTITY_FILE.matcher(name).matches()).forEach(found::add);
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(entry -> entry.getName())
                                .filter(name -> ENTITY_FILE.matcher(name).matches()).forEach(found::add);
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return new ArrayList<>(found);
    }
}
