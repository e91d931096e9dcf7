// Stand-in for Relics' ReflectionNecklaceItem: only the damage handler the servant bridge calls by name (its effect is plain).
package it.hurts.sskirillss.relics.items.relics.necklace;

import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ReflectionNecklaceItem {
    public static class ReflectionNecklaceServerEvents {
        public static void onEntityHurt(LivingIncomingDamageEvent event) {
        }
    }
}
