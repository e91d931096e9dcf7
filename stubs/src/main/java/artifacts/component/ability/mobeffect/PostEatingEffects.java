// Stand-in for Artifacts' PostEatingEffects: an effect given after eating; the hooks the servant bridge calls by name are plain.
package artifacts.component.ability.mobeffect;

import artifacts.component.ability.ArtifactAbility;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public record PostEatingEffects(Holder<MobEffect> effect, int durationPerFoodPoint) implements ArtifactAbility {
    public static void applyEffects(LivingEntity entity, int foodPoints) {
    }

    public static void applyEffects(LivingEntity entity, FoodProperties properties) {
    }
}
