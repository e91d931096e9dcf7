// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTimes = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) {
        return endTimes.getOrDefault(item, 0) > tickCount;
    }

    public void tick() {
        tickCount++;
        endTimes.values().removeIf(endTime -> endTime <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        endTimes.put(item, tickCount + ticks);
    }
}
