// Stand-in for Artifacts' PostDamageCooldown: puts an artifact on cooldown when its wearer is hurt (by the tagged damage).
package artifacts.component.ability;

import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public record PostDamageCooldown(int cooldown, Optional<TagKey<DamageType>> tag) implements ArtifactAbility {
}
