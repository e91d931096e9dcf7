// Stand-in for Artifacts' RetaliationEffect: an effect struck back at whoever hurts the wearer, then a cooldown.
package artifacts.component.ability.retaliation;

import artifacts.component.ability.ArtifactAbility;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public record RetaliationEffect(Holder<MobEffect> effect, int duration, int cooldown) implements ArtifactAbility {
}
