// Stand-in for NeoForge's EntityCapability: one instance per name, with providers per entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityCapability<T, C> {
    private static final Map<ResourceLocation, EntityCapability<?, ?>> BY_NAME = new HashMap<>();
    final Map<EntityType<?>, ICapabilityProvider<Entity, C, T>> providers = new HashMap<>();

    // Creating a capability twice under one name gives the same instance, as in NeoForge.
    @SuppressWarnings("unchecked")
    public static synchronized <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return (EntityCapability<T, Void>) BY_NAME.computeIfAbsent(name, key -> new EntityCapability<>());
    }

    @Nullable
    public T getCapability(Entity entity, C context) {
        ICapabilityProvider<Entity, C, T> provider = providers.get(entity.getType());
        return provider == null ? null : provider.getCapability(entity, context);
    }
}
