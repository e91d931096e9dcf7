// Stand-in for Artifacts' effect-curing ability: clears one effect from its wearer every tick.
package artifacts.component.ability.mobeffect;

import artifacts.component.ability.TickingAbility;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

public record RemoveMobEffect(Holder<MobEffect> effect) implements TickingAbility {
    @Override
    public void wornTick(LivingEntity entity, boolean isOnCooldown, boolean isDisabled) {
        if (!isOnCooldown && !isDisabled && entity.hasEffect(effect)) {
            entity.removeEffect(effect);
        }
    }
}
