// Stand-in for FML's ModList: the mod and every optional mod it supports.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> LOADED = Set.of("servant", "curios", "sophisticatedbackpacks", "artifacts", "relics", "jade", "appleskin");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return LOADED.contains(modId);
    }
}
