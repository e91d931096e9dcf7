// Stand-in for Sophisticated Backpacks' PlayerInventoryProvider: the registry of named backpack places.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.world.entity.player.Player;

public class PlayerInventoryProvider {
    private static final PlayerInventoryProvider INSTANCE = new PlayerInventoryProvider();
    private final Map<String, PlayerInventoryHandler> handlers = new LinkedHashMap<>();

    public static PlayerInventoryProvider get() {
        return INSTANCE;
    }

    public void addPlayerInventoryHandler(String name, Function<Player, Set<String>> identifiersGetter,
                                          PlayerInventoryHandler.SlotCountGetter slotCountGetter,
                                          PlayerInventoryHandler.SlotStackGetter slotStackGetter,
                                          boolean visibleInGui, boolean rendered, boolean ownRenderer,
                                          boolean accessibleByAnotherPlayer) {
        // Listing and drawing are plain; only the lookup is kept.
        handlers.put(name, new PlayerInventoryHandler(slotStackGetter));
    }

    public Optional<PlayerInventoryHandler> getPlayerInventoryHandler(String name) {
        return Optional.ofNullable(handlers.get(name));
    }
}
