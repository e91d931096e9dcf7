// Stand-in for Relics' AmphibianBootItem: no air used under water.
package it.hurts.sskirillss.relics.items.relics.feet;

import java.util.Map;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;

public class AmphibianBootItem extends RelicItem {
    public AmphibianBootItem() {
        super("feet", Map.of());
    }

    public static class Events {
        public static void onLivingBreath(LivingBreatheEvent event) {
            if (!findEquipped(event.getEntity(), ItemRegistry.AMPHIBIAN_BOOT).isEmpty()) {
                event.setConsumeAirAmount(0);
            }
        }
    }
}
