// Stand-in for Relics' RageGloveItem: its wearer takes more damage.
package it.hurts.sskirillss.relics.items.relics.hands;

import java.util.Map;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class RageGloveItem extends RelicItem {
    public RageGloveItem() {
        super("hands", Map.of("rage.incoming_damage", 0.25));
    }

    public static class Events {
        public static void onLivingHurt(LivingIncomingDamageEvent event) {
            ItemStack glove = findEquipped(event.getEntity(), ItemRegistry.RAGE_GLOVE);
            if (glove.getItem() instanceof RageGloveItem item) {
                event.setAmount(event.getAmount() * (1.0F + (float) item.getStatValue(glove, "rage", "incoming_damage")));
            }
        }
    }
}
