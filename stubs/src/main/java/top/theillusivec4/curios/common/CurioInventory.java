// Stand-in for Curios' entity inventory attachment: the curios of one wearer, kept per entity.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CurioInventory implements ICuriosItemHandler {
    private static final Map<Entity, CurioInventory> INVENTORIES = new WeakHashMap<>();
    private static final ICapabilityProvider<Entity, Void, IItemHandler> PROVIDER = (entity, context) ->
            entity instanceof LivingEntity living ? get(living).map(ICuriosItemHandler::getEquippedCurios).orElse(null) : null;

    // The host posts no RegisterCapabilitiesEvent for other mods, so the curios:item_handler
    // provider is attached on first use, when the wearers' entity types are registered.
    static {
        RegisterCapabilitiesEvent event = new RegisterCapabilitiesEvent();
        event.registerEntity(CuriosCapability.ITEM_HANDLER, EntityType.PLAYER, PROVIDER);
        for (ResourceLocation id : CuriosSlots.entitySlots().keySet()) {
            BuiltInRegistries.ENTITY_TYPE.getOptional(id).ifPresent(type -> register(event, type));
        }
    }

    // Weak, so the map value does not keep its own key alive.
    private final WeakReference<LivingEntity> wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private CurioInventory(LivingEntity entity, List<SlotType> types) {
        this.wearer = new WeakReference<>(entity);
        for (SlotType type : types) {
            curios.put(type.getIdentifier(), new CurioStacksHandler(type.getIdentifier(), type.getSize(), wearer));
        }
    }

    private static <E extends Entity> void register(RegisterCapabilitiesEvent event, EntityType<E> type) {
        event.registerEntity(CuriosCapability.ITEM_HANDLER, type, PROVIDER);
    }

    public static synchronized Optional<ICuriosItemHandler> get(LivingEntity entity) {
        CurioInventory inventory = INVENTORIES.get(entity);
        if (inventory == null) {
            // Handlers are kept in slot type order, so flat indices follow the menu's order.
            List<SlotType> types = new ArrayList<>();
            for (String id : CuriosSlots.slotsFor(entity)) {
                types.add(CuriosSlots.TYPES.get(id));
            }
            if (types.isEmpty()) {
                return Optional.empty();
            }
            types.sort(Comparator.comparingInt(SlotType::getOrder).thenComparing(SlotType::getIdentifier));
            inventory = new CurioInventory(entity, types);
            INVENTORIES.put(entity, inventory);
        }
        return Optional.of(inventory);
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
        int slots = 0;
        for (ICurioStacksHandler handler : curios.values()) {
            slots += handler.getStacks().getSlots();
        }
        return slots;
    }

    @Override
    public boolean isSlotActive(String identifier, int index) {
        ICurioStacksHandler handler = curios.get(identifier);
        return handler != null && index >= 0 && index < handler.getStacks().getSlots();
    }

    @Override
    public IItemHandlerModifiable getEquippedCurios() {
        return new FlatView();
    }

    @Override
    public ListTag saveInventory(boolean clear) {
        ListTag list = new ListTag();
        HolderLookup.Provider registries = registries();
        for (Map.Entry<String, ICurioStacksHandler> entry : curios.entrySet()) {
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            ListTag items = new ListTag();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                ItemStack stack = stacks.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    CompoundTag item = new CompoundTag();
                    item.putInt("Slot", slot);
                    item.put("Item", stack.save(registries));
                    items.add(item);
                }
                if (clear) {
                    stacks.setStackInSlot(slot, ItemStack.EMPTY);
                    stacks.setPreviousStackInSlot(slot, ItemStack.EMPTY);
                }
            }
            CompoundTag tag = new CompoundTag();
            tag.putString("Identifier", entry.getKey());
            tag.put("Stacks", items);
            list.add(tag);
        }
        return list;
    }

    /** Stacks whose slot type or index the wearer lacks are dropped at the wearer rather than lost. */
    @Override
    public void loadInventory(ListTag data) {
        HolderLookup.Provider registries = registries();
        LivingEntity entity = wearer.get();
        for (int i = 0; i < data.size(); i++) {
            CompoundTag tag = data.getCompound(i);
            ICurioStacksHandler handler = curios.get(tag.getString("Identifier"));
            ListTag items = tag.getList("Stacks", Tag.TAG_COMPOUND);
            for (int j = 0; j < items.size(); j++) {
                CompoundTag item = items.getCompound(j);
                int slot = item.getInt("Slot");
                ItemStack stack = ItemStack.parseOptional(registries, item.getCompound("Item"));
                if (handler != null && slot < handler.getStacks().getSlots()) {
                    handler.getStacks().setStackInSlot(slot, stack);
                } else if (entity != null && !stack.isEmpty()) {
                    entity.spawnAtLocation(stack);
                }
            }
        }
    }

    private HolderLookup.Provider registries() {
        LivingEntity entity = wearer.get();
        if (entity == null) {
            throw new IllegalStateException("Curios wearer is gone");
        }
        return entity.registryAccess();
    }

    // All slots of all handlers in map order, looked up live so growing and shrinking show at once.
    private final class FlatView implements IItemHandlerModifiable {
        @Override
        public int getSlots() {
            return CurioInventory.this.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            Located at = locate(slot);
            return at == null ? ItemStack.EMPTY : at.stacks().getStackInSlot(at.slot());
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            Located at = locate(slot);
            if (at != null) {
                at.stacks().setStackInSlot(at.slot(), stack);
            }
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            Located at = locate(slot);
            return at == null ? stack : at.stacks().insertItem(at.slot(), stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            Located at = locate(slot);
            return at == null ? ItemStack.EMPTY : at.stacks().extractItem(at.slot(), amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            Located at = locate(slot);
            return at == null ? 0 : at.stacks().getSlotLimit(at.slot());
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            Located at = locate(slot);
            return at != null && at.stacks().isItemValid(at.slot(), stack);
        }

        private Located locate(int slot) {
            int remaining = slot;
            for (ICurioStacksHandler handler : curios.values()) {
                IDynamicStackHandler stacks = handler.getStacks();
                if (remaining >= 0 && remaining < stacks.getSlots()) {
                    return new Located(stacks, remaining);
                }
                remaining -= stacks.getSlots();
            }
            return null;
        }
    }

    private record Located(IDynamicStackHandler stacks, int slot) {
    }
}
