package com.belvalia.servant.registry;

import com.belvalia.servant.menu.ServantInventoryMenu;
import com.belvalia.servant.menu.ServantInventoryMenuData;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers menu types under the "servant" namespace.
 */
public final class ServantMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "servant");

    /**
     * The client factory reads the open data the server wrote in ServantNetworking.openServantScreen
     * and builds the menu's client copy from it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ServantInventoryMenu>> SERVANT_INVENTORY =
            MENU_TYPES.register("servant_inventory", () -> IMenuTypeExtension.create(
                    (containerId, inventory, buffer) -> new ServantInventoryMenu(containerId, inventory, ServantInventoryMenuData.decode(buffer))
            ));

    private ServantMenuTypes() {
    }

    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
