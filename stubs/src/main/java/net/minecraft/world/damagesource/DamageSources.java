// Stand-in for Minecraft's DamageSources: factory methods for the common damage sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** Stand-in: one shared set, since damage types here are fixed rather than a data-driven registry. */
    public static final DamageSources INSTANCE = new DamageSources();

    // The message id is the key's path, which is how DamageSource.is(key) recognises the type.
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(Holder.direct(new DamageType(key.location().getPath())), entity);
    }

    public DamageSource drown() {
        return this.source(DamageTypes.DROWN, null);
    }

    public DamageSource starve() {
        return this.source(DamageTypes.STARVE, null);
    }

    public DamageSource generic() {
        return this.source(DamageTypes.GENERIC, null);
    }

    public DamageSource genericKill() {
        return this.source(DamageTypes.GENERIC_KILL, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return this.source(DamageTypes.PLAYER_ATTACK, player);
    }
}
