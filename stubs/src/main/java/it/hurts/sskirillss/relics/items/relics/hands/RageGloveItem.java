// Stand-in for Relics' RageGloveItem: only the damage handler the servant bridge calls by name (its effect is plain).
package it.hurts.sskirillss.relics.items.relics.hands;

import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RageGloveItem {
    public static class Events {
        public static void onLivingHurt(LivingIncomingDamageEvent event) {
        }
    }
}
