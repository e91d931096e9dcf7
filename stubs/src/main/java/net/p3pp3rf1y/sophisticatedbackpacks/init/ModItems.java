// Stand-in for Sophisticated Backpacks' ModItems: the backpack item, its menu type and its storage capability.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import top.theillusivec4.curios.common.CurioInventory;

/**
 * Registers only the basic backpack and its menu, directly at class load. The mod also has tiered
 * backpacks and registers them through deferred registers.
 */
public final class ModItems {
    public static final BackpackItem BACKPACK = Registry.register(BuiltInRegistries.ITEM, id("backpack"),
            new BackpackItem(new Item.Properties(), 27));
    public static final MenuType<BackpackContainer> BACKPACK_CONTAINER_TYPE = Registry.register(BuiltInRegistries.MENU,
            id("backpack"), IMenuTypeExtension.create(BackpackContainer::fromBuffer));

    // The host posts no RegisterCapabilitiesEvent for other mods: the provider is attached with the item.
    static {
        CurioInventory.assign(BACKPACK, "back");
        new RegisterCapabilitiesEvent().registerItem(Capabilities.ItemHandler.ITEM,
                (stack, context) -> BackpackItem.getStorage(stack), BACKPACK);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", path);
    }
}
