/*
 * Finds the storage of equipped backpacks and moves items into it through the NeoForge
 * item-handler capability. A stack counts as a backpack when its item is registered under the
 * backpack mod's namespace and exposes a handler with at least one slot. Equipped backpacks are
 * collected from the chest slot first and then from the stacks CuriosCompat reports, and that
 * order sets which backpack is filled first. The rest are queries and inserts built on that list,
 * either simulated or applied to the live handlers, plus variants that act on one backpack stack.
 */
package com.belvalia.servant.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public final class SophisticatedBackpacksCompat {
    private static final String MOD_ID = "sophisticatedbackpacks";

    private SophisticatedBackpacksCompat() {
    }

    /**
     * A null entity gives an empty list; otherwise the chest backpack, if any, comes before curio
     * backpacks.
     */
    public static List<IItemHandler> equippedBackpackStorages(LivingEntity entity) {
        if (entity == null) {
            return List.of();
        }

        List<IItemHandler> storages = new ArrayList<>();
        addBackpackStorage(entity.getItemBySlot(EquipmentSlot.CHEST), storages);
        for (ItemStack stack : CuriosCompat.equippedStacks(entity)) {
            addBackpackStorage(stack, storages);
        }
        return storages;
    }

    public static boolean hasChestBackpack(LivingEntity entity) {
        return entity != null && isSophisticatedBackpack(entity.getItemBySlot(EquipmentSlot.CHEST));
    }

    public static boolean hasEquippedBackpack(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        if (hasChestBackpack(entity)) {
            return true;
        }
        for (ItemStack stack : CuriosCompat.equippedStacks(entity)) {
            if (isSophisticatedBackpack(stack)) {
                return true;
            }
        }
        return false;
    }

    public static Optional<IItemHandler> chestBackpackStorage(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return itemStorage(entity.getItemBySlot(EquipmentSlot.CHEST));
    }

    /**
     * Works on a copy so the caller's stack is unchanged, and fills storages in list order until
     * nothing is left; the returned stack is the leftover, and with no backpacks it is a full copy
     * of the input.
     */
    public static ItemStack insertIntoEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        ItemStack remaining = stack.copy();
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            if (remaining.isEmpty()) {
                break;
            }
            remaining = ItemHandlerHelper.insertItemStacked(storage, remaining, false);
        }
        return remaining;
    }

    /**
     * Simulated inserts only; true when any one storage would take at least one item, e.g. a stack
     * of 64 with a simulated leftover of 40.
     */
    public static boolean canStoreAnyInEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            if (ItemHandlerHelper.insertItemStacked(storage, stack.copy(), true).getCount() < stack.getCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each stack is checked on its own against unchanged storages, so two stacks that each fit
     * alone may not fit together; an empty list returns true.
     */
    public static boolean canStoreAllInEquippedBackpacks(LivingEntity entity, List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty() && !canStoreAllInEquippedBackpacks(entity, stack)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoredItems(LivingEntity entity) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                if (!storage.getStackInSlot(slot).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some slot is empty or below its limit; the limit is the smaller of the item's max
     * stack size and the slot limit, so 16 ender pearls fill a 64-item slot.
     */
    public static boolean hasAvailableStorageSlot(LivingEntity entity) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                ItemStack stack = storage.getStackInSlot(slot);
                if (stack.isEmpty()) {
                    return true;
                }

                int limit = Math.min(stack.getMaxStackSize(), storage.getSlotLimit(slot));
                if (stack.getCount() < limit) {
                    return true;
                }
            }
        }
        return false;
    }

    // Inserts into the storage of a copy of the backpack so the stacks are checked together.
    public static boolean canStoreAllInBackpack(ItemStack backpack, List<ItemStack> stacks) {
        ItemStack simulatedBackpack = backpack.copy();
        Optional<IItemHandler> storage = itemStorage(simulatedBackpack);
        if (storage.isEmpty()) {
            return false;
        }

        for (ItemStack stack : stacks) {
            if (stack.isEmpty()) {
                continue;
            }
            // Inserts for real into the copy, so earlier stacks use up space that later stacks
            // then cannot take; the first leftover makes the answer false.
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(storage.get(), stack.copy(), false);
            if (!remaining.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty stack yields EMPTY; a stack that is not a backpack yields an unchanged copy of the
     * input as the leftover.
     */
    public static ItemStack insertIntoBackpack(ItemStack backpack, ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        return itemStorage(backpack)
            .map(storage -> ItemHandlerHelper.insertItemStacked(storage, stack.copy(), false))
            .orElse(stack.copy());
    }

    /**
     * Requires the whole stack to fit into a single storage; a stack that only fits when split
     * across two backpacks returns false.
     */
    private static boolean canStoreAllInEquippedBackpacks(LivingEntity entity, ItemStack stack) {
        for (IItemHandler storage : equippedBackpackStorages(entity)) {
            if (ItemHandlerHelper.insertItemStacked(storage, stack.copy(), true).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static void addBackpackStorage(ItemStack stack, List<IItemHandler> storages) {
        itemStorage(stack).ifPresent(storages::add);
    }

    /**
     * The cheap namespace check runs before the capability lookup; a handler with zero slots
     * counts as no storage.
     */
    public static Optional<IItemHandler> itemStorage(ItemStack stack) {
        if (!isPotentialSophisticatedBackpackItem(stack)) {
            return Optional.empty();
        }

        IItemHandler storage = stack.getCapability(Capabilities.ItemHandler.ITEM);
        return storage != null && storage.getSlots() > 0 ? Optional.of(storage) : Optional.empty();
    }

    public static boolean isSophisticatedBackpack(ItemStack stack) {
        return itemStorage(stack).isPresent();
    }

    /**
     * Matches by the item's registry namespace alone, so isSophisticatedBackpack also needs the
     * capability check in itemStorage.
     */
    private static boolean isPotentialSophisticatedBackpackItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return MOD_ID.equals(itemId.getNamespace());
    }
}
