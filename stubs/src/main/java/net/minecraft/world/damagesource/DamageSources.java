// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call makes a new DamageType named by the key path instead of reading the game's damage type
 * registry.
 */
public class DamageSources {
    // Stand-in: damage types are fixed here, so one set serves all.
    public static final DamageSources INSTANCE = new DamageSources();

    // DamageSource.is(key) compares the message id with the key's path.
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(Holder.direct(new DamageType(key.location().getPath())), entity, entity);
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
