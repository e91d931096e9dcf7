// Stand-in for FML's mod loading: constructs the mods once and fires their loading events in order.
package net.neoforged.fml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    // The other loaded mods, constructed first so their content is registered.
    private static final List<String> OTHER_MODS = List.of("artifacts.Artifacts",
            "it.hurts.sskirillss.relics.Relics", "net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks");
    private static Class<?> modClass;
    private static IEventBus modBus;

    public static synchronized void loadMod(Class<?> entryClass) {
        if (modClass != null) {
            return;
        }
        modClass = entryClass;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().build();
        try {
            for (String other : OTHER_MODS) {
                Class.forName(other).getConstructor().newInstance();
            }
            entryClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        // The registry of registries holds them in the host's order.
        BuiltInRegistries.REGISTRY.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
    }

    // A client adds the mod's @EventBusSubscriber classes (on both buses) and the client events.
    public static synchronized void loadClient() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return;
        }
        FMLEnvironment.dist = Dist.CLIENT;
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
                for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader());
                    // Every annotated class is registered on both buses here, and its value()
                    // sides are never checked, whereas FML skips a subscriber whose sides exclude
                    // the running one. Subscribers are only found at all once the client is
                    // loaded.
                    if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                        modBus.register(type);
                        NeoForge.EVENT_BUS.register(type);
                    }
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }
}
