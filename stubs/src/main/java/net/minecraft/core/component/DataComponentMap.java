// Stand-in for Minecraft's DataComponentMap: an immutable map of component values.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public interface DataComponentMap {
    DataComponentMap EMPTY = new Simple(Map.of());

    <T> T get(DataComponentType<? extends T> type);

    static Builder builder() {
        return new Builder();
    }

    record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T get(DataComponentType<? extends T> type) {
            return (T) map.get(type);
        }
    }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new HashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, value);
            return this;
        }

        // Only the item defaults (a Simple map) are ever added.
        public Builder addAll(DataComponentMap components) {
            map.putAll(((Simple) components).map);
            return this;
        }

        public DataComponentMap build() {
            return new Simple(new HashMap<>(map));
        }
    }
}
