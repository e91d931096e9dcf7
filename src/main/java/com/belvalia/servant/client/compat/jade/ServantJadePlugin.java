/*
 * Plugs servant hunger into Jade's entity tooltips. registerClient adds an on-by-default config
 * toggle and binds a single provider to ServantEntity. The provider appends a ServantHungerElement
 * built from the servant's current food values. The same id serves as config key, provider uid and
 * element tag.
 */
package com.belvalia.servant.client.compat.jade;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public final class ServantJadePlugin implements IWailaPlugin {
    /**
     * Shared id: the toggle, provider and element must all use this one value for the config check
     * and tagging to match.
     */
    private static final ResourceLocation HUNGER = Servant.id("hunger");

    @Override
    public void registerClient(final IWailaClientRegistration registration) {
        registration.addConfig(HUNGER, true);
        registration.registerEntityComponent(HungerProvider.INSTANCE, ServantEntity.class);
    }

    /**
     * The single enum constant gives Jade one shared, stateless provider instance.
     */
    private enum HungerProvider implements IEntityComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(final ITooltip tooltip, final EntityAccessor accessor, final IPluginConfig config) {
            // No element is added unless the toggle is on, the entity is a ServantEntity, and its
            // food system is active.
            if (!config.get(HUNGER) || !(accessor.getEntity() instanceof ServantEntity servant) || !servant.hasActiveFoodSystem()) {
                return;
            }

            tooltip.add(new ServantHungerElement(
                    servant.getFoodLevel(),
                    servant.getSaturationLevel(),
                    servant.getExhaustionLevel(),
                    servant.hasEffect(MobEffects.HUNGER)
            ).tag(HUNGER));
        }

        @Override
        public ResourceLocation getUid() {
            return HUNGER;
        }

        @Override
        public int getDefaultPriority() {
            // A fixed default priority that Jade uses to order this component among other tooltip
            // providers.
            return -4400;
        }
    }
}
