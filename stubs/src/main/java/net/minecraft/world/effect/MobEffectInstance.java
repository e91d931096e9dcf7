// Stand-in for Minecraft's MobEffectInstance: effect, duration, amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    public boolean update(MobEffectInstance other) {
        if (other.amplifier > this.amplifier || other.amplifier == this.amplifier && other.duration > this.duration) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    /**
     * The entity and callback are ignored, so nothing is applied per tick, unlike the game. A
     * duration of -1 never counts down and so never ends.
     */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (this.duration > 0) {
            this.duration--;
        }
        return this.duration != 0;
    }
}
