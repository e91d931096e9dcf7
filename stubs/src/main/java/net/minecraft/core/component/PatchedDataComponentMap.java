// Stand-in for Minecraft's PatchedDataComponentMap: a prototype map plus changes.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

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
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T previous = (T) get(type);
        if (Objects.equals(prototype.get(type), value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return previous;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return set(type, null);
    }

    @SuppressWarnings("unchecked")
    public void applyPatch(DataComponentPatch changes) {
        changes.entrySet().forEach(entry -> set((DataComponentType<Object>) entry.getKey(), entry.getValue().orElse(null)));
    }

    public DataComponentPatch asPatch() {
        return new DataComponentPatch(new HashMap<>(patch));
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new HashMap<>(patch));
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new HashSet<>(prototype.keySet());
        keys.addAll(patch.keySet());
        keys.removeIf(type -> get(type) == null);
        return keys;
    }
}
