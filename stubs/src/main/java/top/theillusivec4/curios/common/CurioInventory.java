// Stand-in for Curios' entity inventory attachment: the curios of one wearer, kept per entity.
package top.theillusivec4.curios.common;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CurioInventory implements ICuriosItemHandler, IItemHandlerModifiable {
    private static final Map<Entity, CurioInventory> INVENTORIES = new WeakHashMap<>();

    // The host posts no RegisterCapabilitiesEvent for other mods, so the curios:item_handler
    // provider is attached on first use, when the wearers' entity types are registered.
    static {
        EntityCapability<IItemHandler, Void> capability = EntityCapability.createVoid(
                ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);
        ICapabilityProvider<Entity, Void, IItemHandler> provider = (entity, context) ->
                entity instanceof LivingEntity living ? get(living).map(ICuriosItemHandler::getEquippedCurios).orElse(null) : null;
        RegisterCapabilitiesEvent event = new RegisterCapabilitiesEvent();
        event.registerEntity(capability, EntityType.PLAYER, provider);
        for (ResourceLocation id : CuriosSlots.ENTITY_SLOTS.keySet()) {
            BuiltInRegistries.ENTITY_TYPE.getOptional(id).ifPresent(type -> event.registerEntity(capability, type, provider));
        }
    }

    // Weak, so the map value does not keep its own key alive.
    private final WeakReference<LivingEntity> wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private CurioInventory(LivingEntity entity) {
        this.wearer = new WeakReference<>(entity);
        for (CuriosSlots.SlotType type : CuriosSlots.slotsFor(entity)) {
            curios.put(type.getIdentifier(), new CurioStacksHandler(type.getIdentifier(), type.getSize(), wearer));
        }
    }

    public static synchronized Optional<ICuriosItemHandler> get(LivingEntity entity) {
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
        return curios.containsKey(identifier) && index >= 0 && index < curios.get(identifier).getStacks().getSlots();
    }

    // The equipped curios are all slots of all handlers in map order, looked up live so growing and shrinking show at once.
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

    // Stacks whose slot type or index the wearer lacks are dropped at the wearer rather than lost.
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
}
