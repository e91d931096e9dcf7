// Stand-in for FML's mod loading: constructs the @Mod class once with its mod bus and fires registration, attribute, payload and setup events in the host's order.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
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
    // The other loaded mods, constructed before the entry mod so their content is registered.
    private static final List<String> OTHER_MODS = List.of("artifacts.Artifacts",
            "it.hurts.sskirillss.relics.Relics", "net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks");
    private static Class<?> modClass;
    private static IEventBus modBus;
    private static boolean clientLoaded;

    private ModLoader() {
    }

    public static synchronized void loadMod(Class<?> entryClass) {
        if (modClass != null) {
            return;
        }
        modClass = entryClass;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(entryClass.getAnnotation(Mod.class).value(), modBus);
        try {
            for (String other : OTHER_MODS) {
                Class.forName(other).getConstructor().newInstance();
            }
            entryClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct mod " + entryClass.getName(), exception);
        }
        registerSubscribers(false);
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU));
        BuiltInRegistries.REGISTRY.forEach(registry -> {
            if (!order.contains(registry)) {
                order.add(registry);
            }
        });
        order.forEach(registry -> modBus.post(new RegisterEvent(registry.key(), registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent(container));
    }

    /** What a physical client adds: the client-only subscribers and the client registration events. */
    public static synchronized void loadClient() {
        if (modClass == null) {
            throw new IllegalStateException("loadMod must run before loadClient");
        }
        if (clientLoaded) {
            return;
        }
        clientLoaded = true;
        FMLEnvironment.dist = Dist.CLIENT;
        registerSubscribers(true);
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    /**
     * Subscribers are found by scanning the mod's own classes. Each goes on both buses: the bus only
     * calls a method for events posted where it listens, so mod-bus and game-bus events both arrive.
     */
    private static void registerSubscribers(boolean clientOnly) {
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> type : modClasses()) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) {
                continue;
            }
            List<Dist> sides = Arrays.asList(subscriber.value());
            if (sides.contains(Dist.DEDICATED_SERVER) != clientOnly) {
                modBus.register(type);
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    private static List<Class<?>> modClasses() {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(file -> root.relativize(file).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith(prefix)).forEach(names::add);
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not scan the mod's classes", exception);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class")) {
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // A class that cannot load cannot subscribe either.
                }
            }
        }
        return classes;
    }
}
