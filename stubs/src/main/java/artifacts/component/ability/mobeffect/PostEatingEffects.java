// Stand-in for Artifacts' PostEatingEffects: gives the wearer an effect after eating.
package artifacts.component.ability.mobeffect;

import artifacts.component.ability.ArtifactAbility;
import artifacts.equipment.EquipmentHelper;
import artifacts.registry.ModDataComponents;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public record PostEatingEffects(Holder<MobEffect> effect, int durationPerFoodPoint) implements ArtifactAbility {
    public static void applyEffects(LivingEntity entity, int foodPoints) {
        EquipmentHelper.reduceAbilities(ModDataComponents.POST_EATING_EFFECTS, entity, true, true, Boolean.FALSE,
                (ability, stack, applied) -> entity.addEffect(
                        new MobEffectInstance(ability.effect(), ability.durationPerFoodPoint() * foodPoints)) || applied);
    }

    public static void applyEffects(LivingEntity entity, FoodProperties properties) {
        applyEffects(entity, properties.nutrition());
    }
}
