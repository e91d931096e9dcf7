// Stand-in for Minecraft's DamageSources: factory methods for the common damage sources.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** Stand-in: one shared set, since damage types here are fixed rather than a data-driven registry. */
    public static final DamageSources INSTANCE = new DamageSources();

    private final Map<ResourceKey<DamageType>, Holder<DamageType>> types = new HashMap<>();

    private DamageSources() {
        for (ResourceKey<DamageType> key : new ResourceKey[] {DamageTypes.GENERIC, DamageTypes.MOB_ATTACK, DamageTypes.MOB_ATTACK_NO_AGGRO,
                DamageTypes.PLAYER_ATTACK}) {
            this.types.put(key, Holder.direct(new DamageType(key.location().getPath(), 0.1F)));
        }
        for (ResourceKey<DamageType> key : new ResourceKey[] {DamageTypes.STARVE, DamageTypes.DROWN, DamageTypes.GENERIC_KILL,
                DamageTypes.FELL_OUT_OF_WORLD}) {
            this.types.put(key, Holder.direct(new DamageType(key.location().getPath(), 0.0F)));
        }
    }

    @Nullable
    static ResourceKey<DamageType> keyOf(Holder<DamageType> type) {
        for (Map.Entry<ResourceKey<DamageType>, Holder<DamageType>> entry : INSTANCE.types.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return type.unwrapKey().orElse(null);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(this.types.get(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(this.types.get(key), entity);
    }

    public DamageSource drown() {
        return this.source(DamageTypes.DROWN);
    }

    public DamageSource starve() {
        return this.source(DamageTypes.STARVE);
    }

    public DamageSource generic() {
        return this.source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return this.source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return this.source(DamageTypes.PLAYER_ATTACK, player);
    }
}
