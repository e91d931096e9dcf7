// Stand-in for Artifacts' ModAttributes: the player attributes Artifacts adds.
package artifacts.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

/**
 * Only two attributes are registered in this stub; the real Artifacts class declares many more, so
 * any other Artifacts attribute does not exist here.
 */
public final class ModAttributes {
    public static final Holder<Attribute> ENTITY_EXPERIENCE = register("player.entity_experience", 1.0, 0.0, 64.0);
    public static final Holder<Attribute> VILLAGER_REPUTATION = register("player.villager_reputation", 0.0, 0.0, 1024.0);

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath("artifacts", name),
                new RangedAttribute("attribute.name.artifacts." + name, defaultValue, min, max));
    }
}
