// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier that ticks down.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    /** Keeps the stronger amplifier, or the longer duration at the same amplifier. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        if (other.amplifier == this.amplifier && !this.isInfiniteDuration()
                && (this.duration < other.duration || other.isInfiniteDuration())) {
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public boolean isInfiniteDuration() {
        return this.duration == INFINITE_DURATION;
    }

    /** Counts one tick down (effects themselves are plain); false once it has run out. */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (!this.isInfiniteDuration() && this.duration > 0) {
            this.duration--;
        }
        return this.isInfiniteDuration() || this.duration > 0;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", this.effect.unwrapKey().orElseThrow().location().toString());
        tag.putByte("amplifier", (byte) this.amplifier);
        tag.putInt("duration", this.duration);
        return tag;
    }

    @Nullable
    public static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        return id == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(id)
                .map(effect -> new MobEffectInstance(effect, tag.getInt("duration"), tag.getByte("amplifier")))
                .orElse(null);
    }

    @Override
    public String toString() {
        return this.effect.unwrapKey().map(key -> key.location().toString()).orElse("?") + " x " + (this.amplifier + 1)
                + ", Duration: " + this.duration;
    }
}
