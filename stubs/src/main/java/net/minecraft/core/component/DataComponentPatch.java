// Stand-in for Minecraft's DataComponentPatch: components set or removed relative to a prototype.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
    // Components without a network codec are transient, as in the game.
    @SuppressWarnings("unchecked")
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buffer, patch) -> {
        Map<DataComponentType<?>, Optional<?>> sent = new HashMap<>(patch.map);
        sent.keySet().removeIf(type -> type.streamCodec() == null);
        // One count and per-entry flags here; the game sends set and removed entries separately.
        buffer.writeVarInt(sent.size());
        sent.forEach((type, value) -> {
            // Keyed by id string here; the game writes numeric registry ids.
            buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) type.streamCodec()).encode(buffer, present));
        });
    }, buffer -> {
        Map<DataComponentType<?>, Optional<?>> map = new HashMap<>();
        for (int index = buffer.readVarInt(); index > 0; index--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buffer.readUtf()));
            map.put(type, buffer.readBoolean() ? Optional.of(type.streamCodec().decode(buffer)) : Optional.empty());
        }
        return new DataComponentPatch(map);
    });
}
