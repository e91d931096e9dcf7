// Stand-in for the Artifacts mod class: constructing it registers the attributes, ability components and items.
package artifacts;

import artifacts.registry.ModAttributes;
import artifacts.registry.ModItems;
import net.neoforged.fml.common.Mod;

@Mod("artifacts")
public final class Artifacts {
    public Artifacts() {
        ModAttributes.ENTITY_EXPERIENCE.value();
        ModItems.ROOTED_BOOTS.asItem();
    }
}
