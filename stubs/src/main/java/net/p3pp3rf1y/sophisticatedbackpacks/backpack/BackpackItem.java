// Stand-in for Sophisticated Backpacks' BackpackItem: a wearable item whose storage is its item handler capability.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Keeps each stack's contents in that stack's custom data, with a weak per-stack cache.
 * Sophisticated Backpacks instead stores contents in world saved data, keyed by a UUID on the
 * stack.
 */
public class BackpackItem extends Item implements Equipable {
    // The live storage of each stack, also written to its custom data so copies and saves carry it.
    private static final Map<ItemStack, Storage> STORAGES = new WeakHashMap<>();
    private final int numberOfSlots;

    public BackpackItem(Properties properties, int numberOfSlots) {
        super(properties.stacksTo(1));
        this.numberOfSlots = numberOfSlots;
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.CHEST;
    }

    // The capability provider: the same handler for the same stack.
    public static synchronized IItemHandler getStorage(ItemStack stack) {
        if (!(stack.getItem() instanceof BackpackItem backpack)) {
            return null;
        }
        Storage storage = STORAGES.get(stack);
        if (storage != null) {
            // Menus change the returned stacks in place, so the custom data is refreshed here.
            storage.save();
            return storage;
        }
        return STORAGES.computeIfAbsent(stack, key -> new Storage(key, backpack.numberOfSlots));
    }

    private static HolderLookup.Provider registries() {
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    private static final class Storage extends ItemStackHandler {
        private final WeakReference<ItemStack> backpack;

        private Storage(ItemStack backpack, int size) {
            super(size);
            this.backpack = new WeakReference<>(backpack);
            CompoundTag data = backpack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (data.contains("Inventory")) {
                deserializeNBT(registries(), data.getCompound("Inventory"));
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return !(stack.getItem() instanceof BackpackItem);
        }

        @Override
        protected void onContentsChanged(int slot) {
            save();
        }

        private void save() {
            ItemStack stack = backpack.get();
            if (stack != null) {
                CompoundTag inventory = serializeNBT(registries());
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put("Inventory", inventory));
            }
        }
    }
}
