// Stand-in for Artifacts' AttackEffects: effects a wearer's melee hits inflict.
package artifacts.component.ability.mobeffect;

import java.util.List;

import artifacts.component.ability.ArtifactAbility;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public record AttackEffects(List<Entry> entries) implements ArtifactAbility {
    @Override
    public boolean isNonCosmetic() {
        return !entries.isEmpty();
    }

    public record Entry(EffectProvider provider, float chance, int cooldown) {
        public boolean shouldApply(LivingEntity target) {
            return target.getRandom().nextFloat() < chance;
        }
    }

    public record EffectProvider(Holder<MobEffect> effect, int duration) {
        public MobEffectInstance createEffect() {
            return new MobEffectInstance(effect, duration);
        }
    }
}
