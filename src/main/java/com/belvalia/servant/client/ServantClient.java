/*
 * Registers this mod's client-only pieces during NeoForge's client setup events: entity and block
 * entity renderers, the servant inventory screen factory, and the debug overlay key. The
 * annotation with Dist.CLIENT subscribes the static handlers on the client side only. Each handler
 * runs once per matching event and only maps registry entries to client classes.
 */
package com.belvalia.servant.client;

import com.belvalia.servant.client.gui.ServantInventoryScreen;
import com.belvalia.servant.client.render.MiningDepositBlockEntityRenderer;
import com.belvalia.servant.client.render.ServantEntityRenderer;
import com.belvalia.servant.registry.ServantBlockEntityTypes;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "servant", value = Dist.CLIENT)
public final class ServantClient {
    private ServantClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Five entity types share ServantEntityRenderer, so any new entity type added to
        // ServantEntityTypes needs its own line here, or it will have no renderer.
        event.registerEntityRenderer(ServantEntityTypes.SERVANT.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.PRISONER.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.PRISONNER.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.ASSISTANT.get(), ServantEntityRenderer::new);
        event.registerEntityRenderer(ServantEntityTypes.ASSIST.get(), ServantEntityRenderer::new);
        event.registerBlockEntityRenderer(ServantBlockEntityTypes.MINING_DEPOSIT.get(), MiningDepositBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(final RegisterMenuScreensEvent event) {
        // The factory builds a fresh ServantInventoryScreen from the menu, player inventory and
        // title each time the server opens a SERVANT_INVENTORY menu.
        event.register(
                ServantMenuTypes.SERVANT_INVENTORY.get(),
                (menu, inventory, title) -> new ServantInventoryScreen(menu, inventory, title)
        );
    }

    @SubscribeEvent
    public static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        // Besides registering the key, this call also adds the overlay's game bus listeners, so
        // the overlay depends on this event firing.
        ServantDebugOverlay.registerKeyMapping(event);
    }
}
