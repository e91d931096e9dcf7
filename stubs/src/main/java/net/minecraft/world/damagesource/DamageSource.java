// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    public boolean isDirect() {
        return this.causingEntity == this.directEntity;
    }

    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public Entity getEntity() {
        return this.causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return this.type.is(tag);
    }

    /**
     * Compares the message id with the key path, where the game matches the holder's registry key;
     * some game ids differ from paths, such as player_attack's.
     */
    public boolean is(ResourceKey<DamageType> key) {
        return this.type.value().msgId().equals(key.location().getPath());
    }
}
