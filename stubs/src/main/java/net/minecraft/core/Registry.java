// Stand-in for Minecraft's Registry: named entries with holders and tag sets.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    default Optional<T> getOptional(ResourceLocation id) {
        return getHolder(id).map(Holder::value);
    }

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Holder<T> wrapAsHolder(T value);

    Set<ResourceLocation> keySet();

    boolean isInTag(TagKey<T> tag, T value);

    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registerForHolder(registry, id, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}
