// Stand-in for Relics' LeatherBeltItem: takes a share of the experience its wearer's other relics gain.
package it.hurts.sskirillss.relics.items.relics.belt;

import java.util.Map;

import it.hurts.sskirillss.relics.api.events.leveling.ExperienceAddEvent;
import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.world.item.ItemStack;

public class LeatherBeltItem extends RelicItem {
    public LeatherBeltItem() {
        super("belt", Map.of("share.ratio", 0.5));
    }

    public static void onExperienceAdded(ExperienceAddEvent event) {
        ItemStack belt = findEquipped(event.getEntity(), ItemRegistry.LEATHER_BELT);
        if (belt.getItem() instanceof LeatherBeltItem item && belt != event.getStack()) {
            int share = (int) (event.getAmount() * item.getStatValue(belt, "share", "ratio"));
            belt.set(ItemRegistry.EXPERIENCE, belt.getOrDefault(ItemRegistry.EXPERIENCE, 0) + share);
        }
    }
}
