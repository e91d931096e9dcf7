/*
 * Registers five entity types in one deferred register. Each static holder calls the private
 * register(name), which only queues a supplier. The types are built later, once
 * register(IEventBus) has attached the register to the mod bus and registration runs.
 */
package com.belvalia.servant.registry;

import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the servant entity types under the "servant" namespace. All five share the entity
 * class and the player's size; "prisonner" and "assist" are kept as aliases of "prisoner" and
 * "assistant".
 */
public final class ServantEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "servant");

    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> SERVANT = register("servant");
    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> PRISONER = register("prisoner");
    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> PRISONNER = register("prisonner");
    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> ASSISTANT = register("assistant");
    public static final DeferredHolder<EntityType<?>, EntityType<ServantEntity>> ASSIST = register("assist");

    private ServantEntityTypes() {
    }

    /**
     * Call this once with the mod event bus while the mod is being constructed. Until that
     * registration has run, nothing from this class is in the entity registry.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }

    private static DeferredHolder<EntityType<?>, EntityType<ServantEntity>> register(String name) {
        // The supplier builds a fresh builder on each call, so every name, aliases included, gets
        // its own EntityType instance. The name given to build is the registry path. The size 0.6
        // by 1.8 is width by height.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.<ServantEntity>of(ServantEntity::new, MobCategory.MISC)
                .sized(0.6F, 1.8F)
                .build(name));
    }
}
