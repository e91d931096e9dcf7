// Stand-in for Artifacts' ArtifactAbility: an ability carried by an artifact as a data component.
package artifacts.component.ability;

public interface ArtifactAbility {
    default boolean isNonCosmetic() {
        return true;
    }

    record Toggle(boolean enabled) implements ArtifactAbility {
        @Override
        public boolean isNonCosmetic() {
            return enabled;
        }
    }

    record Factor(float value) implements ArtifactAbility {
    }
}
