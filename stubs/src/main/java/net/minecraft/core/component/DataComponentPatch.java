// Stand-in for Minecraft's DataComponentPatch: component values set or removed relative to a prototype.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    /** Components without a network codec are left out, as transient components are in the game. */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of(
            DataComponentPatch::write, DataComponentPatch::read);

    private final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) map.get(type);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return Collections.unmodifiableSet(map.entrySet());
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static void write(RegistryFriendlyByteBuf buffer, DataComponentPatch patch) {
        Map<DataComponentType<?>, Optional<?>> sent = new IdentityHashMap<>();
        patch.map.forEach((type, value) -> {
            if (value.isEmpty() || type.streamCodec() != null) {
                sent.put(type, value);
            }
        });
        buffer.writeVarInt(sent.size());
        sent.forEach((type, value) -> {
            buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) type.streamCodec()).encode(buffer, present));
        });
    }

    private static DataComponentPatch read(RegistryFriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();
        for (int index = 0; index < size; index++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buffer.readUtf()));
            if (type == null) {
                throw new IllegalArgumentException("Unknown data component type");
            }
            map.put(type, buffer.readBoolean() ? Optional.of(type.streamCodec().decode(buffer)) : Optional.empty());
        }
        return new DataComponentPatch(map);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataComponentPatch patch && map.equals(patch.map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return map.isEmpty() ? EMPTY : new DataComponentPatch(new IdentityHashMap<>(map));
        }
    }
}
