// Stand-in for Artifacts' TickingAbility: an ability that acts every tick while worn.
package artifacts.component.ability;

import net.minecraft.world.entity.LivingEntity;

public interface TickingAbility extends ArtifactAbility {
    void wornTick(LivingEntity entity, boolean isOnCooldown, boolean isDisabled);
}
