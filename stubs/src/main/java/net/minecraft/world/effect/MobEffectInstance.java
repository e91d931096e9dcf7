// Stand-in for Minecraft's MobEffectInstance: an effect with duration (-1 for ever) and amplifier that ticks down.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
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

    /** Keeps the stronger amplifier, or the longer duration at the same amplifier. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > this.amplifier
                || other.amplifier == this.amplifier && this.duration != -1 && (other.duration == -1 || other.duration > this.duration)) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    /** Counts one tick down (effects themselves are plain); false once it has run out. */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (this.duration > 0) {
            this.duration--;
        }
        return this.duration != 0;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", this.effect.unwrapKey().orElseThrow().location().toString());
        tag.putByte("amplifier", (byte) this.amplifier);
        tag.putInt("duration", this.duration);
        return tag;
    }

    public static MobEffectInstance load(CompoundTag tag) {
        return new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(tag.getString("id"))).orElseThrow(),
                tag.getInt("duration"), tag.getByte("amplifier"));
    }
}
