// Stand-in for Jade's IWailaClientRegistration: where a plugin adds its config keys and providers.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface IWailaClientRegistration {
    void addConfig(ResourceLocation key, boolean defaultValue);

    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);
}
