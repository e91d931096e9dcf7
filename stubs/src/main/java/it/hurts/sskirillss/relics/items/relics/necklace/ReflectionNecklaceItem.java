// Stand-in for Relics' ReflectionNecklaceItem: charges over time; a charge turns away one hit from an attacker.
package it.hurts.sskirillss.relics.items.relics.necklace;

import java.util.Map;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import top.theillusivec4.curios.api.SlotContext;

public class ReflectionNecklaceItem extends RelicItem {
    public ReflectionNecklaceItem() {
        super("necklace", Map.of("reflect.charges", 3.0));
    }

    // One charge every five seconds, up to the stat.
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        int charge = stack.getOrDefault(ItemRegistry.CHARGE, 0);
        if (slotContext.entity().tickCount % 100 == 0 && charge < getStatValue(stack, "reflect", "charges")) {
            stack.set(ItemRegistry.CHARGE, charge + 1);
        }
    }

    public static class ReflectionNecklaceServerEvents {
        // The reflected damage itself is plain: the hit is only cancelled.
        public static void onEntityHurt(LivingIncomingDamageEvent event) {
            ItemStack necklace = findEquipped(event.getEntity(), ItemRegistry.REFLECTION_NECKLACE);
            int charge = necklace.getOrDefault(ItemRegistry.CHARGE, 0);
            if (charge > 0 && event.getSource().getEntity() instanceof LivingEntity attacker && attacker != event.getEntity()) {
                necklace.set(ItemRegistry.CHARGE, charge - 1);
                event.setCanceled(true);
            }
        }
    }
}
