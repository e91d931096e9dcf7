// Stand-in for Artifacts' RetaliationEffect: strikes back at whoever hurts the wearer.
package artifacts.component.ability.retaliation;

import artifacts.component.ability.ArtifactAbility;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record RetaliationEffect(Holder<MobEffect> effect, int duration, int cooldown) implements ArtifactAbility {
    public void onLivingHurt(LivingEntity entity, ItemStack artifactItem, DamageSource damageSource) {
        if (damageSource.getEntity() instanceof LivingEntity attacker && attacker != entity) {
            applyEffect(entity, attacker);
        }
    }

    public void applyEffect(LivingEntity wearer, LivingEntity attacker) {
        attacker.addEffect(new MobEffectInstance(effect, duration), wearer);
    }
}
