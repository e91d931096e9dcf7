// Stand-in for Curios' entity inventory attachment and slot data: the curios of one wearer, kept per entity.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Curios keeps this inventory as an entity attachment; this stub keeps it in a weak per-entity map
 * filled on first get, and copies it between entities by saving with clearing and then loading
 * through Entity.ATTACHMENT_COPIERS.
 */
public final class CurioInventory implements ICuriosItemHandler, IItemHandlerModifiable {
    public static final Map<String, SlotType> TYPES = new LinkedHashMap<>();
    // Stands in for the curios:<slot> item tags of the mods' data packs.
    static final Map<Item, String> ITEM_SLOTS = new HashMap<>();
    static final Map<ResourceLocation, Set<String>> ENTITY_SLOTS = new HashMap<>();
    private static final Map<Entity, CurioInventory> INVENTORIES = new WeakHashMap<>();
    private static boolean attached;

    static {
        // This stub fixes the slot types, their orders (10 to 100) and their sizes (two for ring,
        // one otherwise), while Curios loads slot types from data packs.
        String[] ids = {"head", "necklace", "back", "body", "belt", "hands", "ring", "feet", "charm", "curio"};
        for (int i = 0; i < ids.length; i++) {
            TYPES.put(ids[i], new SlotType(ids[i], (i + 1) * 10,
                    ResourceLocation.fromNamespaceAndPath("curios", "slot/empty_" + ids[i] + "_slot"), ids[i].equals("ring") ? 2 : 1));
        }
        // Reads data/*/curios/entities/*.json in every classpath root, directory or jar.
        try {
            for (URL root : Collections.list(CurioInventory.class.getClassLoader().getResources("data"))) {
                URI uri = root.toURI();
                try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                     Stream<Path> files = Files.walk(jar == null ? Path.of(uri) : jar.getPath("/data"))) {
                    // These files are read once, at class load, from the classpath, while Curios
                    // loads them with its data packs on each reload.
                    for (Path file : files.filter(path -> path.toString().matches(".*/data/[^/]+/curios/entities/[^/]+\\.json")).toList()) {
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        Set<String> slots = new HashSet<>();
                        json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
                        json.getAsJsonArray("entities").forEach(entity -> ENTITY_SLOTS.computeIfAbsent(
                                ResourceLocation.parse(entity.getAsString()), id -> new HashSet<>()).addAll(slots));
                    }
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
        Entity.ATTACHMENT_COPIERS.add((from, to) -> {
            CurioInventory inventory = INVENTORIES.get(from);
            if (inventory != null && to instanceof LivingEntity living) {
                get(living).ifPresent(copy -> copy.loadInventory(inventory.saveInventory(true)));
            }
        });
    }

    public record SlotType(String getIdentifier, int getOrder, ResourceLocation getIcon, int getSize) implements ISlotType {
    }

    public static void assign(Item item, String slotId) {
        ITEM_SLOTS.put(item, slotId);
    }

    // Weak, so the map value does not keep its key alive.
    private final WeakReference<LivingEntity> wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private CurioInventory(LivingEntity entity) {
        this.wearer = new WeakReference<>(entity);
        // Players wear every slot type; other entities the slots their type is given in the data files.
        Set<String> ids = entity instanceof Player ? TYPES.keySet()
                : ENTITY_SLOTS.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), Set.of());
        for (SlotType type : TYPES.values()) {
            if (ids.contains(type.getIdentifier())) {
                curios.put(type.getIdentifier(), new StacksHandler(type.getIdentifier(), type.getSize()));
            }
        }
    }

    public static synchronized Optional<ICuriosItemHandler> get(LivingEntity entity) {
        // The host posts no RegisterCapabilitiesEvent for other mods: the provider is attached on
        // first use, when the wearers' entity types are registered.
        if (!attached) {
            attached = true;
            EntityCapability<IItemHandler, Void> capability = EntityCapability.createVoid(
                    ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);
            ICapabilityProvider<Entity, Void, IItemHandler> provider = (holder, context) ->
                    holder instanceof LivingEntity living ? get(living).map(ICuriosItemHandler::getEquippedCurios).orElse(null) : null;
            RegisterCapabilitiesEvent event = new RegisterCapabilitiesEvent();
            event.registerEntity(capability, EntityType.PLAYER, provider);
            for (ResourceLocation id : ENTITY_SLOTS.keySet()) {
                BuiltInRegistries.ENTITY_TYPE.getOptional(id).ifPresent(type -> event.registerEntity(capability, type, provider));
            }
        }
        CurioInventory inventory = INVENTORIES.computeIfAbsent(entity, key -> new CurioInventory(entity));
        return inventory.curios.isEmpty() ? Optional.empty() : Optional.of(inventory);
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    @Override
    public int getSlots() {
        return curios.values().stream().mapToInt(handler -> handler.getStacks().getSlots()).sum();
    }

    @Override
    public boolean isSlotActive(String identifier, int index) {
        return index >= 0 && index < getStacksHandler(identifier).map(handler -> handler.getStacks().getSlots()).orElse(0);
    }

    // All slots of all handlers in map order, looked up live.
    @Override
    public IItemHandlerModifiable getEquippedCurios() {
        return this;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return at(slot, (stacks, index) -> stacks.getStackInSlot(index));
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        at(slot, (stacks, index) -> {
            stacks.setStackInSlot(index, stack);
            return null;
        });
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return at(slot, (stacks, index) -> stacks.insertItem(index, stack, simulate));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return at(slot, (stacks, index) -> stacks.extractItem(index, amount, simulate));
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return at(slot, (stacks, index) -> stacks.isItemValid(index, stack));
    }

    private <T> T at(int slot, BiFunction<IDynamicStackHandler, Integer, T> action) {
        for (ICurioStacksHandler handler : curios.values()) {
            if (slot < handler.getStacks().getSlots()) {
                return action.apply(handler.getStacks(), slot);
            }
            slot -= handler.getStacks().getSlots();
        }
        throw new IndexOutOfBoundsException(slot);
    }

    @Override
    public ListTag saveInventory(boolean clear) {
        ListTag list = new ListTag();
        curios.forEach((identifier, handler) -> {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                if (!stacks.getStackInSlot(slot).isEmpty()) {
                    CompoundTag tag = new CompoundTag();
                    tag.putString("Identifier", identifier);
                    tag.putInt("Slot", slot);
                    list.add(stacks.getStackInSlot(slot).save(wearer.get().registryAccess(), tag));
                }
                if (clear) {
                    stacks.setStackInSlot(slot, ItemStack.EMPTY);
                }
            }
        });
        return list;
    }

    // Stacks without a slot here drop at the wearer.
    @Override
    public void loadInventory(ListTag data) {
        LivingEntity entity = wearer.get();
        for (int i = 0; i < data.size(); i++) {
            CompoundTag tag = data.getCompound(i);
            ICurioStacksHandler handler = curios.get(tag.getString("Identifier"));
            int slot = tag.getInt("Slot");
            ItemStack stack = ItemStack.parseOptional(entity.registryAccess(), tag);
            if (handler != null && slot < handler.getStacks().getSlots()) {
                handler.getStacks().setStackInSlot(slot, stack);
            } else {
                entity.spawnAtLocation(stack);
            }
        }
    }

    // Inner, so it drops removed items at this inventory's wearer.
    final class StacksHandler extends ItemStackHandler implements ICurioStacksHandler, IDynamicStackHandler {
        private final String identifier;
        private final Map<Integer, ItemStack> previousStacks = new HashMap<>();

        StacksHandler(String identifier, int size) {
            super(size);
            this.identifier = identifier;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        // Hiding curios is plain in the stand-in: every slot renders.
        @Override
        public NonNullList<Boolean> getRenders() {
            return NonNullList.withSize(getSlots(), true);
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public void grow(int amount) {
            resize(getSlots() + amount);
        }

        @Override
        public void shrink(int amount) {
            resize(Math.max(0, getSlots() - amount));
        }

        @Override
        public ItemStack getPreviousStackInSlot(int slot) {
            return previousStacks.getOrDefault(slot, ItemStack.EMPTY);
        }

        @Override
        public void setPreviousStackInSlot(int slot, ItemStack stack) {
            previousStacks.put(slot, stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Each item is valid only in its one assigned slot type, while Curios item tags can
            // place an item in several slot types.
            return identifier.equals(ITEM_SLOTS.get(stack.getItem()));
        }

        // Items in removed slots drop, as in Curios.
        private void resize(int size) {
            NonNullList<ItemStack> resized = NonNullList.withSize(size, ItemStack.EMPTY);
            for (int slot = 0; slot < stacks.size(); slot++) {
                if (slot < size) {
                    resized.set(slot, stacks.get(slot));
                } else if (wearer.get() != null) {
                    wearer.get().spawnAtLocation(stacks.get(slot));
                }
            }
            stacks = resized;
            previousStacks.keySet().removeIf(slot -> slot >= size);
        }
    }
}
