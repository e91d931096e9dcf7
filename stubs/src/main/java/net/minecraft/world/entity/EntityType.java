// Stand-in for Minecraft's EntityType: a factory plus size.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<EnderMan> ENDERMAN = register("enderman",
            Builder.of(EnderMan::new, MobCategory.MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Piglin> PIGLIN = register("piglin",
            Builder.of(Piglin::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    // Players are made by the player list, never by their type.
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    /**
     * Creates the entity straight from the factory, unlike Minecraft, which returns null when the
     * type's feature flags are not enabled in the level.
     */
    public T create(Level level) {
        return this.factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return this.dimensions;
    }

    public Component getDescription() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + key.getNamespace() + "." + key.getPath());
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category argument is ignored in this stub and not stored, while Minecraft keeps it
         * on the type for spawning and despawning rules.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = new EntityDimensions(width, height, height * 0.85F);
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(this.factory, this.dimensions);
        }
    }
}
