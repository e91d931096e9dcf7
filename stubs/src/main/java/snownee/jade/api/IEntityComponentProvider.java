// Stand-in for Jade's IEntityComponentProvider: adds rows to an entity's tooltip.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;
import snownee.jade.api.config.IPluginConfig;

public interface IEntityComponentProvider {
    void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config);

    ResourceLocation getUid();

    default int getDefaultPriority() {
        return 0;
    }
}
