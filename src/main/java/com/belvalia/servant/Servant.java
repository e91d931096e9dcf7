/*
 * Registers the mod's content and event handlers with NeoForge when the mod is constructed. The
 * constructor gives the mod event bus to each registration class, then adds the attribute and
 * setup listeners to that bus. Handlers for in-game events (commands, block breaking, dimension
 * travel, logout, incoming damage and drops) go on the game-wide NeoForge.EVENT_BUS. Attributes
 * are built per servant entity type once those types exist. Bridges to other mods are set up
 * later, only for the mods that are actually present.
 */
package com.belvalia.servant;

import com.belvalia.servant.compat.ArtifactsCompat;
import com.belvalia.servant.compat.RelicsCompat;
import com.belvalia.servant.compat.SophisticatedBackpacksNativeCompat;
import com.belvalia.servant.entity.ServantAssistantImitationHandler;
import com.belvalia.servant.entity.ServantDimensionTravelHandler;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantFriendlyFireHandler;
import com.belvalia.servant.entity.ServantOwnerDeathProtectionHandler;
import com.belvalia.servant.network.ServantNetworking;
import com.belvalia.servant.registry.ServantBlockEntityTypes;
import com.belvalia.servant.registry.ServantBlocks;
import com.belvalia.servant.registry.ServantCommands;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;
import com.belvalia.servant.registry.ServantMenuTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Servant.MOD_ID)
public final class Servant {
    public static final String MOD_ID = "servant";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * NeoForge calls this once while loading the mod and passes in the mod's own bus, which
     * carries the registry and lifecycle events.
     */
    public Servant(IEventBus modEventBus, ModContainer container) {
        ServantBlocks.register(modEventBus);
        ServantItems.register(modEventBus);
        ServantBlockEntityTypes.register(modEventBus);
        ServantEntityTypes.register(modEventBus);
        ServantMenuTypes.register(modEventBus);
        ServantNetworking.register(modEventBus);
        // Attribute creation and common setup are lifecycle events, so they are posted on the mod
        // bus, not the game bus.
        modEventBus.addListener(Servant::registerAttributes);
        modEventBus.addListener(Servant::commonSetup);

        // Commands, block breaks, travel, logout, damage and drops are in-game events, posted on
        // NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(ServantCommands::registerCommands);
        NeoForge.EVENT_BUS.addListener(ServantAssistantImitationHandler::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onEntityTravelToDimension);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(ServantDimensionTravelHandler::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(ServantFriendlyFireHandler::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(ServantOwnerDeathProtectionHandler::onLivingDrops);
    }

    /**
     * Builds a key in this mod's namespace; for example, id("workbench") gives servant:workbench.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Every servant type gets its own builder, because build() freezes the one it is called on.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // get() resolves each registered entity type. This event fires after registration, so the
        // types are bound by the time it runs.
        event.put(ServantEntityTypes.SERVANT.get(), ArtifactsCompat.addPlayerAttributes(ServantEntity.createAttributes()).build());
        event.put(ServantEntityTypes.PRISONER.get(), ArtifactsCompat.addPlayerAttributes(ServantEntity.createAttributes()).build());
        event.put(ServantEntityTypes.PRISONNER.get(), ArtifactsCompat.addPlayerAttributes(ServantEntity.createAttributes()).build());
        event.put(ServantEntityTypes.ASSISTANT.get(), ArtifactsCompat.addPlayerAttributes(ServantEntity.createAttributes()).build());
        event.put(ServantEntityTypes.ASSIST.get(), ArtifactsCompat.addPlayerAttributes(ServantEntity.createAttributes()).build());
    }

    /**
     * The bridges touch the other mods' classes, so each runs only when its mod is loaded. The
     * work is queued because common setup runs in parallel with other mods.
     */
    private static void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Each check uses the other mod's id as ModList reports it. If the id does not match,
            // that bridge is skipped without any error.
            if (ModList.get().isLoaded("artifacts")) {
                ArtifactsCompat.register();
            }
            if (ModList.get().isLoaded("relics")) {
                RelicsCompat.register();
            }
            if (ModList.get().isLoaded("sophisticatedbackpacks")) {
                SophisticatedBackpacksNativeCompat.registerPlayerInventoryHandler();
            }
        });
    }
}
