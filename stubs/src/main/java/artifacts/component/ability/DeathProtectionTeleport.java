// Stand-in for Artifacts' DeathProtectionTeleport: the chorus totem's ability, read by the servant bridge.
package artifacts.component.ability;

public record DeathProtectionTeleport(boolean consumedOnUse, int cooldown) implements ArtifactAbility {
}
