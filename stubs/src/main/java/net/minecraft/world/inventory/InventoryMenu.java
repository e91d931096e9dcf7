// Stand-in for Minecraft's InventoryMenu: the player's own inventory (no crafting grid; nothing clicks in it).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, 0);
        // Menu slot i is inventory slot i, unlike Minecraft, where crafting and armour slots come
        // first.
        for (int slot = 0; slot < playerInventory.getContainerSize(); slot++) {
            addSlot(new Slot(playerInventory, slot, 0, 0));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
