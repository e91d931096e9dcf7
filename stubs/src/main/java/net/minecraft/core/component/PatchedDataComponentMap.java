// Stand-in for Minecraft's PatchedDataComponentMap: a prototype map plus changes.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public record PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) implements DataComponentMap {
    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> value = patch.get(type);
        return value != null ? (T) value.orElse(null) : prototype.get(type);
    }

    // A value equal to the prototype's drops out of the patch, so equal maps have equal patches.
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T previous = (T) get(type);
        if (Objects.equals(prototype.get(type), value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        return set(type, null);
    }

    @SuppressWarnings("unchecked")
    public void applyPatch(DataComponentPatch changes) {
        changes.map().forEach((type, value) -> set((DataComponentType<Object>) type, value.orElse(null)));
    }

    public DataComponentPatch asPatch() {
        return new DataComponentPatch(new HashMap<>(patch));
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new HashMap<>(patch));
    }
}
