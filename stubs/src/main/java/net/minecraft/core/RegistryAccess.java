// Stand-in for Minecraft's RegistryAccess: the registry handle passed to codecs and saving; the stand-in's registries are all in BuiltInRegistries, so nothing asks it for one.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };

    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new RegistryAccess() {
        };
    }
}
