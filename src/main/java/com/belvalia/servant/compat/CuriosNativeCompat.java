/*
 * Exposes an entity's Curios inventory as plain item handlers, menu slots, equip and attribute
 * helpers, ticking and save/restore. Every entry point first resolves the inventory through
 * inventory() and returns an empty result, a fallback, null or nothing when the entity is null or
 * has no curios inventory. Several methods number slots with a flat index that walks getCurios()
 * entries in iteration order and each handler's slots in turn; menuSlots numbers them after
 * sorting by slot-type order. mirrorEquippedItems records every change it makes to a target, so
 * the returned mirror's close(), or a thrown exception, can undo them in reverse. NativeCurioSlot
 * adapts one curio slot for menus and relies on DynamicSafeItemHandler so its index stays usable
 * when the slot count shrinks.
 */
package com.belvalia.servant.compat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.SlotItemHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosNativeCompat {
    /**
     * Default predicate for the slot overloads that take no active supplier, and the substitute
     * NativeCurioSlot uses when given null.
     */
    private static final BooleanSupplier ALWAYS_ACTIVE = () -> true;

    private CuriosNativeCompat() {
    }

    /**
     * Hands out the equipped-curios handler itself, cast to IItemHandler, so writes through it
     * change the entity's curios.
     */
    public static IItemHandler itemHandler(LivingEntity entity, IItemHandler fallback) {
        return inventory(entity).map(ICuriosItemHandler::getEquippedCurios).map(IItemHandler.class::cast).orElse(fallback);
    }

    public static int slotCount(LivingEntity entity, int fallback) {
        return inventory(entity).map(ICuriosItemHandler::getSlots).orElse(fallback);
    }

    /**
     * Lists only slots that are both in a visible handler and active, each paired with its flat
     * index.
     */
    public static List<CuriosCompat.CurioMenuSlot> menuSlots(LivingEntity entity) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return List.of();
        }

        List<Map.Entry<String, ICurioStacksHandler>> handlers = new ArrayList<>(inventory.get().getCurios().entrySet());
        // Unregistered slot types sort as order 0, and ties fall back to the identifier, so the
        // order does not depend on map iteration.
        handlers.sort(Comparator.comparingInt((Map.Entry<String, ICurioStacksHandler> entry) -> slotOrder(entity, entry.getKey()))
                .thenComparing(Map.Entry::getKey));

        List<CuriosCompat.CurioMenuSlot> slots = new ArrayList<>();
        int flatSlot = 0;
        for (Map.Entry<String, ICurioStacksHandler> entry : handlers) {
            String identifier = entry.getKey();
            ICurioStacksHandler stacksHandler = entry.getValue();
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            boolean visible = stacksHandler.isVisible();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                // The counter advances for hidden and inactive slots too, so returned flat indexes
                // can have gaps: a hidden two-slot group sorted first leaves the next group's
                // first slot at flat index 2.
                int currentFlatSlot = flatSlot++;
                if (visible && inventory.get().isSlotActive(identifier, slot)) {
                    slots.add(new CuriosCompat.CurioMenuSlot(identifier, slot, currentFlatSlot));
                }
            }
        }
        return slots;
    }

    /**
     * Puts one item from the stack into the first empty slot that accepts it and reports success;
     * the given stack is never shrunk, so the caller must remove the item.
     */
    public static boolean tryEquipOne(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack.isEmpty()) {
            return false;
        }
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return false;
        }

        // Each insert gets a fresh copy of this one-item template, so a failed insert cannot alter
        // what the next slot is offered.
        ItemStack single = stack.copyWithCount(1);
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                if (!stacks.getStackInSlot(slot).isEmpty() || !stacks.isItemValid(slot, single)) {
                    continue;
                }
                if (stacks.insertItem(slot, single.copy(), false).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects non-empty stacks from every slot, ignoring visibility and the slot-active state.
     */
    public static List<ItemStack> equippedStacks(LivingEntity entity) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return List.of();
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (ICurioStacksHandler stacksHandler : inventory.get().getCurios().values()) {
            IDynamicStackHandler curioStacks = stacksHandler.getStacks();
            for (int slot = 0; slot < curioStacks.getSlots(); slot++) {
                ItemStack stack = curioStacks.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    stacks.add(stack);
                }
            }
        }
        return stacks;
    }

    /**
     * Feeds the consumer every modifier for one attribute that the curios in non-empty, active
     * slots would grant.
     */
    public static void forEachAttributeModifier(LivingEntity entity, Holder<Attribute> attribute, Consumer<AttributeModifier> consumer) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            String identifier = entry.getKey();
            ICurioStacksHandler stacksHandler = entry.getValue();
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            NonNullList<Boolean> renderStates = stacksHandler.getRenders();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                ItemStack stack = stacks.getStackInSlot(slot);
                if (stack.isEmpty() || !inventory.get().isSlotActive(identifier, slot)) {
                    continue;
                }
                // The render flag is false when the render list is shorter than the slot count.
                SlotContext context = new SlotContext(identifier, entity, slot, false,
                        renderStates.size() > slot && renderStates.get(slot));
                ResourceLocation slotId = CuriosApi.getSlotId(context);
                // getAttributeModifiers returns modifiers for all attributes; get(attribute) keeps
                // this one's, possibly none.
                CuriosApi.getAttributeModifiers(context, slotId, stack).get(attribute).forEach(consumer);
            }
        }
    }

    /**
     * Copies the source's curios onto the matching slot groups of the target and adds their
     * attribute modifiers to the target. Groups the target lacks are skipped, and NONE is returned
     * when either side has no curios inventory.
     */
    public static CuriosCompat.CuriosMirror mirrorEquippedItems(LivingEntity source, LivingEntity target) {
        Optional<ICuriosItemHandler> sourceInventory = inventory(source);
        Optional<ICuriosItemHandler> targetInventory = inventory(target);
        if (sourceInventory.isEmpty() || targetInventory.isEmpty()) {
            return CuriosCompat.CuriosMirror.NONE;
        }

        List<MirroredSlot> mirroredSlots = new ArrayList<>();
        List<GrownSlotGroup> grownSlotGroups = new ArrayList<>();
        List<AppliedAttributeModifier> appliedAttributeModifiers = new ArrayList<>();
        try {
            for (Map.Entry<String, ICurioStacksHandler> entry : sourceInventory.get().getCurios().entrySet()) {
                ICurioStacksHandler sourceHandler = entry.getValue();
                ICurioStacksHandler targetHandler = targetInventory.get().getStacksHandler(entry.getKey()).orElse(null);
                if (targetHandler == null) {
                    continue;
                }
                // The target only ever grows: with 3 source ring slots and 1 target slot, growth
                // is 2, recorded so restore can shrink it back.
                int growth = Math.max(0, sourceHandler.getStacks().getSlots() - targetHandler.getStacks().getSlots());
                if (growth > 0) {
                    targetHandler.grow(growth);
                    grownSlotGroups.add(new GrownSlotGroup(targetHandler, growth));
                }
                IDynamicStackHandler sourceStacks = sourceHandler.getStacks();
                IDynamicStackHandler targetStacks = targetHandler.getStacks();
                // After growing, the target has at least the source's count, so this normally
                // equals the source count.
                int slots = Math.min(sourceStacks.getSlots(), targetStacks.getSlots());
                for (int slot = 0; slot < slots; slot++) {
                    // The target's current and previous stacks are captured before overwriting, so
                    // restore can put both back.
                    mirroredSlots.add(new MirroredSlot(
                            sourceStacks,
                            targetStacks,
                            slot,
                            targetStacks.getStackInSlot(slot),
                            targetStacks.getPreviousStackInSlot(slot)));
                    ItemStack sourceStack = sourceStacks.getStackInSlot(slot);
                    // The source's stack object itself is placed in the target, while the previous
                    // slot gets a copy so current and previous match.
                    targetStacks.setStackInSlot(slot, sourceStack);
                    targetStacks.setPreviousStackInSlot(slot, sourceStack.copy());
                    // Modifiers are added only for active source slots, with the target as context
                    // entity and rendering assumed on.
                    if (!sourceStack.isEmpty() && sourceInventory.get().isSlotActive(entry.getKey(), slot)) {
                        SlotContext context = new SlotContext(entry.getKey(), target, slot, false, true);
                        ResourceLocation slotId = CuriosApi.getSlotId(context);
                        CuriosApi.getAttributeModifiers(context, slotId, sourceStack).forEach((attribute, modifier) -> {
                            AttributeInstance instance = target.getAttribute(attribute);
                            // Modifiers whose id is already present are left alone and not
                            // recorded, so the restore step removes only what this call added.
                            if (instance != null && !instance.hasModifier(modifier.id())) {
                                instance.addOrUpdateTransientModifier(modifier);
                                appliedAttributeModifiers.add(new AppliedAttributeModifier(instance, modifier.id()));
                            }
                        });
                    }
                }
            }
        } catch (RuntimeException exception) {
            // Undoes the partial mirror without copying target changes back to the source, then
            // rethrows.
            restoreMirroredItems(mirroredSlots, grownSlotGroups, appliedAttributeModifiers, false);
            throw exception;
        }
        return new NativeCuriosMirror(mirroredSlots, grownSlotGroups, appliedAttributeModifiers);
    }

    /**
     * Runs curioTick for items whose registry id is in the first set and inventoryTick for ids in
     * the second; an item in both gets both, and a null set counts as empty.
     */
    public static void tickSelectedEquippedItems(LivingEntity entity, Set<ResourceLocation> curioTickItems, Set<ResourceLocation> inventoryTickItems) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return;
        }
        Set<ResourceLocation> curioItems = curioTickItems == null ? Set.of() : curioTickItems;
        Set<ResourceLocation> inventoryItems = inventoryTickItems == null ? Set.of() : inventoryTickItems;
        int flatSlot = 0;
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            String identifier = entry.getKey();
            ICurioStacksHandler stacksHandler = entry.getValue();
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            NonNullList<Boolean> renderStates = stacksHandler.getRenders();
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);
                    if (!stack.isEmpty() && inventory.get().isSlotActive(identifier, slot)) {
                        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
                        if (curioItems.contains(itemId)) {
                            SlotContext context = new SlotContext(identifier, entity, slot, false,
                                    renderStates.size() > slot && renderStates.get(slot));
                            CuriosApi.getCurio(stack).ifPresent(curio -> curio.curioTick(context));
                        }
                        if (inventoryItems.contains(itemId)) {
                            // The flat index passed as the slot number counts every slot, empty or
                            // inactive, matching slot(entity, flatSlot, ...).
                            stack.getItem().inventoryTick(stack, entity.level(), entity, flatSlot, false);
                        }
                    }
                flatSlot++;
            }
        }
    }

    /**
     * Returns a fresh empty list when there is no curios inventory, which restoreRecoveryInventory
     * then ignores.
     */
    public static ListTag takeRecoveryInventory(LivingEntity entity) {
        return inventory(entity).map(handler -> handler.saveInventory(true)).orElseGet(ListTag::new);
    }

    public static void restoreRecoveryInventory(LivingEntity entity, ListTag recoveryInventory) {
        // A null or empty tag is skipped, so an entity that had nothing saved keeps its current
        // curios.
        if (recoveryInventory == null || recoveryInventory.isEmpty()) {
            return;
        }
        inventory(entity).ifPresent(handler -> handler.loadInventory(recoveryInventory));
    }

    public static SlotItemHandler slot(LivingEntity entity, int flatSlot, int x, int y) {
        return slot(entity, flatSlot, x, y, ALWAYS_ACTIVE);
    }

    /**
     * Walks slots in the same flat order as tickSelectedEquippedItems; a negative or too-large
     * flatSlot yields null.
     */
    public static SlotItemHandler slot(LivingEntity entity, int flatSlot, int x, int y, BooleanSupplier active) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty()) {
            return null;
        }

        int currentFlatSlot = 0;
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.get().getCurios().entrySet()) {
            ICurioStacksHandler stacksHandler = entry.getValue();
            IDynamicStackHandler stacks = stacksHandler.getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                if (currentFlatSlot == flatSlot) {
                    return new NativeCurioSlot(entity, stacks, slot, entry.getKey(), x, y, active);
                }
                currentFlatSlot++;
            }
        }
        return null;
    }

    public static SlotItemHandler slot(LivingEntity entity, String identifier, int slot, int x, int y) {
        return slot(entity, identifier, slot, x, y, ALWAYS_ACTIVE);
    }

    /**
     * Returns null for a blank or unknown identifier or an index outside that group's current slot
     * count.
     */
    public static SlotItemHandler slot(LivingEntity entity, String identifier, int slot, int x, int y, BooleanSupplier active) {
        Optional<ICuriosItemHandler> inventory = inventory(entity);
        if (inventory.isEmpty() || identifier == null || identifier.isBlank()) {
            return null;
        }
        return inventory.get().getStacksHandler(identifier)
                .filter(stacksHandler -> slot >= 0 && slot < stacksHandler.getStacks().getSlots())
                .map(stacksHandler -> new NativeCurioSlot(entity, stacksHandler.getStacks(), slot, identifier, x, y, active))
                .orElse(null);
    }

    public static void applySlotBackground(LivingEntity entity, String identifier, SlotItemHandler slot) {
        if (entity == null || identifier == null || identifier.isBlank() || slot == null) {
            return;
        }
        CuriosApi.getSlot(identifier, entity.level())
                .ifPresent(slotType -> slot.setBackground(InventoryMenu.BLOCK_ATLAS, slotType.getIcon()));
    }

    /**
     * Central null guard used by every method here and by NativeCurioSlot.
     */
    private static Optional<ICuriosItemHandler> inventory(LivingEntity entity) {
        return entity == null ? Optional.empty() : CuriosApi.getCuriosInventory(entity);
    }

    /**
     * Slot types unknown in this level sort as order 0.
     */
    private static int slotOrder(LivingEntity entity, String identifier) {
        return CuriosApi.getSlot(identifier, entity.level()).map(ISlotType::getOrder).orElse(0);
    }

    /**
     * Undoes a mirror in reverse: modifiers come off first, then slots get their captured stacks
     * back, then grown groups shrink. Restoring slots before shrinking means grown slots hold
     * their original empty stacks when removed. With propagateChanges, each target stack is first
     * copied back to the source so changes made while mirrored carry over; the size checks skip
     * slots whose handler has shrunk since.
     */
    private static void restoreMirroredItems(List<MirroredSlot> mirroredSlots,
                                             List<GrownSlotGroup> grownSlotGroups,
                                             List<AppliedAttributeModifier> appliedAttributeModifiers,
                                             boolean propagateChanges) {
        for (int index = appliedAttributeModifiers.size() - 1; index >= 0; index--) {
            AppliedAttributeModifier applied = appliedAttributeModifiers.get(index);
            applied.instance().removeModifier(applied.id());
        }
        for (int index = mirroredSlots.size() - 1; index >= 0; index--) {
            MirroredSlot mirrored = mirroredSlots.get(index);
            if (propagateChanges && mirrored.slot() < mirrored.source().getSlots()) {
                mirrored.source().setStackInSlot(mirrored.slot(), mirrored.target().getStackInSlot(mirrored.slot()));
            }
            if (mirrored.slot() < mirrored.target().getSlots()) {
                mirrored.target().setStackInSlot(mirrored.slot(), mirrored.originalStack());
                mirrored.target().setPreviousStackInSlot(mirrored.slot(), mirrored.originalPreviousStack());
            }
        }
        for (int index = grownSlotGroups.size() - 1; index >= 0; index--) {
            GrownSlotGroup grown = grownSlotGroups.get(index);
            grown.handler().shrink(grown.amount());
        }
    }

    /**
     * One overwritten target slot, with both handlers and the target's prior current and previous
     * stacks.
     */
    private record MirroredSlot(IDynamicStackHandler source,
                                IDynamicStackHandler target,
                                int slot,
                                ItemStack originalStack,
                                ItemStack originalPreviousStack) {
    }

    /**
     * How many slots were added to a target group.
     */
    private record GrownSlotGroup(ICurioStacksHandler handler, int amount) {
    }

    /**
     * Enough to remove one added modifier by id.
     */
    private record AppliedAttributeModifier(AttributeInstance instance, ResourceLocation id) {
    }

    /**
     * Handle returned to callers; closing restores the target and copies its stacks back to the
     * source.
     */
    private static final class NativeCuriosMirror implements CuriosCompat.CuriosMirror {
        private final List<MirroredSlot> mirroredSlots;
        private final List<GrownSlotGroup> grownSlotGroups;
        private final List<AppliedAttributeModifier> appliedAttributeModifiers;
        private boolean closed;

        private NativeCuriosMirror(List<MirroredSlot> mirroredSlots,
                                   List<GrownSlotGroup> grownSlotGroups,
                                   List<AppliedAttributeModifier> appliedAttributeModifiers) {
            this.mirroredSlots = mirroredSlots;
            this.grownSlotGroups = grownSlotGroups;
            this.appliedAttributeModifiers = appliedAttributeModifiers;
        }

        @Override
        public void close() {
            // A second close does nothing, so the source is not overwritten twice.
            if (closed) {
                return;
            }
            restoreMirroredItems(mirroredSlots, grownSlotGroups, appliedAttributeModifiers, true);
            closed = true;
        }
    }

    /**
     * Menu slot bound to one curio slot; it holds at most one item and rechecks on each query that
     * the slot still exists, is visible and is active.
     */
    private static final class NativeCurioSlot extends SlotItemHandler {
        private final LivingEntity entity;
        private final IDynamicStackHandler dynamicHandler;
        private final String identifier;
        private final int dynamicSlot;
        private final BooleanSupplier active;

        private NativeCurioSlot(LivingEntity entity, IDynamicStackHandler itemHandler, int index, String identifier,
                                int x, int y, BooleanSupplier active) {
            // The wrapper reports at least index + 1 slots, so the base slot's index stays in
            // range even if the group shrinks; index 3 gives a minimum of 4.
            super(new DynamicSafeItemHandler(itemHandler, index + 1), index, x, y);
            this.entity = entity;
            this.dynamicHandler = itemHandler;
            this.identifier = identifier;
            this.dynamicSlot = index;
            this.active = active == null ? ALWAYS_ACTIVE : active;
            CuriosApi.getSlot(identifier, entity.level()).ifPresent(slotType ->
                    setBackground(InventoryMenu.BLOCK_ATLAS, slotType.getIcon()));
        }

        @Override
        public boolean isActive() {
            // All three must hold: the caller's predicate, slot availability and the base check.
            return active.getAsBoolean() && isDynamicSlotAvailable() && super.isActive();
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Goes through the wrapper, so an index past the current slot count is rejected rather
            // than reaching the delegate.
            return isDynamicSlotAvailable() && !stack.isEmpty() && getItemHandler().isItemValid(index, stack);
        }

        @Override
        public boolean mayPickup(Player player) {
            return isDynamicSlotAvailable() && super.mayPickup(player);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }

        /**
         * False when the index is outside the current count, or the inventory or group is gone, or
         * the group is hidden or the slot inactive.
         */
        private boolean isDynamicSlotAvailable() {
            if (dynamicSlot < 0 || dynamicSlot >= dynamicHandler.getSlots()) {
                return false;
            }
            return CuriosNativeCompat.inventory(entity)
                    .flatMap(handler -> handler.getStacksHandler(identifier)
                            .map(stacksHandler -> stacksHandler.isVisible() && handler.isSlotActive(identifier, dynamicSlot)))
                    .orElse(false);
        }
    }

    /**
     * Item handler that reports at least minimumSlots slots but treats indexes beyond the
     * delegate's real count as inert: writes are dropped, reads and extracts return empty, inserts
     * return the stack untouched, the limit is 0 and no item is valid.
     */
    private static final class DynamicSafeItemHandler implements IItemHandlerModifiable {
        private final IDynamicStackHandler delegate;
        private final int minimumSlots;

        private DynamicSafeItemHandler(IDynamicStackHandler delegate, int minimumSlots) {
            this.delegate = delegate;
            this.minimumSlots = Math.max(0, minimumSlots);
        }

        @Override
        public int getSlots() {
            // With a minimum of 4 and a delegate shrunk to 2, this reports 4, and slots 2 and 3
            // take the inert path.
            return Math.max(minimumSlots, delegate.getSlots());
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            if (isValid(slot)) {
                delegate.setStackInSlot(slot, stack);
            }
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return isValid(slot) ? delegate.getStackInSlot(slot) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return isValid(slot) ? delegate.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return isValid(slot) ? delegate.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return isValid(slot) ? delegate.getSlotLimit(slot) : 0;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isValid(slot) && delegate.isItemValid(slot, stack);
        }

        private boolean isValid(int slot) {
            return slot >= 0 && slot < delegate.getSlots();
        }
    }
}
