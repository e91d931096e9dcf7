// Stand-in for Minecraft's GameRules: the boolean rules the mod and the host read, with their defaults.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory", () -> new BooleanValue(false));
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = new Key<>("doTileDrops", () -> new BooleanValue(true));
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = new Key<>("naturalRegeneration", () -> new BooleanValue(true));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(final Key<T> key) {
        return (T) this.rules.computeIfAbsent(key, k -> k.defaultValue.get());
    }

    public boolean getBoolean(final Key<BooleanValue> key) {
        return this.getRule(key).get();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Supplier<T> defaultValue;

        Key(final String id, final Supplier<T> defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return this.id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(final boolean value) {
            this.value = value;
        }

        public boolean get() {
            return this.value;
        }

        public void set(final boolean value, @Nullable final MinecraftServer server) {
            this.value = value;
        }
    }
}
