// Stand-in for Sophisticated Backpacks' PlayerInventoryHandler: one named place where a player's backpacks can sit.
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record PlayerInventoryHandler(SlotStackGetter slotStackGetter) {
    public interface SlotCountGetter {
        int getSlotCount(Player player, String identifier);
    }

    public interface SlotStackGetter {
        ItemStack getStackInSlot(Player player, String identifier, int slot);
    }
}
