// Stand-in for Artifacts' rooted boots ability: restores hunger every few seconds on grass.
package artifacts.component.ability;

public record ReplenishHungerOnGrass(boolean enabled, int replenishingDuration) implements ArtifactAbility {
}
