// Stand-in for Relics' AmphibianBootItem: faster swimming, and no air used under water.
package it.hurts.sskirillss.relics.items.relics.feet;

import java.util.Map;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import top.theillusivec4.curios.api.SlotContext;

public class AmphibianBootItem extends RelicItem {
    public AmphibianBootItem() {
        super("feet", Map.of("swimming.speed", 0.5));
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        toggleModifier(slotContext.entity(), NeoForgeMod.SWIM_SPEED, getStatValue(stack, "swimming", "speed"),
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE, slotContext.entity().isInWater());
    }

    public static class Events {
        public static void onLivingBreath(LivingBreatheEvent event) {
            if (!findEquipped(event.getEntity(), ItemRegistry.AMPHIBIAN_BOOT).isEmpty()) {
                event.setConsumeAirAmount(0);
            }
        }
    }
}
