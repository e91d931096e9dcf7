// Stand-in for Minecraft's DataComponentPatch: component values set or removed relative to a prototype.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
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

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return map.entrySet();
    }

    @SuppressWarnings("unchecked")
    private static void write(RegistryFriendlyByteBuf buffer, DataComponentPatch patch) {
        List<Map.Entry<DataComponentType<?>, Optional<?>>> sent = patch.map.entrySet().stream()
                .filter(entry -> entry.getValue().isEmpty() || entry.getKey().streamCodec() != null).toList();
        buffer.writeVarInt(sent.size());
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : sent) {
            buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString());
            buffer.writeBoolean(entry.getValue().isPresent());
            entry.getValue().ifPresent(value -> ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) entry.getKey().streamCodec()).encode(buffer, value));
        }
    }

    private static DataComponentPatch read(RegistryFriendlyByteBuf buffer) {
        Map<DataComponentType<?>, Optional<?>> map = new HashMap<>();
        for (int index = buffer.readVarInt(); index > 0; index--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buffer.readUtf()));
            map.put(type, buffer.readBoolean() ? Optional.of(type.streamCodec().decode(buffer)) : Optional.empty());
        }
        return new DataComponentPatch(map);
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new HashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return new DataComponentPatch(map);
        }
    }
}
