// Stand-in for Minecraft's Registry: named entries with holders and plain tag membership sets.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    ResourceLocation getKey(T value);

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    default T get(@Nullable ResourceKey<T> key) {
        return key == null ? null : get(key.location());
    }

    default Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(containsKey(id) ? get(id) : null);
    }

    boolean containsKey(@Nullable ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    /** The entry's reference holder, or a direct holder for an unregistered value. */
    Holder<T> wrapAsHolder(T value);

    Set<ResourceLocation> keySet();

    Stream<T> stream();

    boolean isInTag(TagKey<T> tag, T value);

    /** Sets the members of each given tag (other tags keep theirs). */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(ResourceKey.create((ResourceKey<? extends Registry<V>>) registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.register(ResourceKey.create((ResourceKey<? extends Registry<T>>) registry.key(), id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.register(key, value);
    }
}
