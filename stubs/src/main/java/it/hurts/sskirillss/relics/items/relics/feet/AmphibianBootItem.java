// Stand-in for Relics' AmphibianBootItem: only the breathe handler the servant bridge calls by name (its effect is plain).
package it.hurts.sskirillss.relics.items.relics.feet;

import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;

public class AmphibianBootItem {
    public static class Events {
        public static void onLivingBreath(LivingBreatheEvent event) {
        }
    }
}
