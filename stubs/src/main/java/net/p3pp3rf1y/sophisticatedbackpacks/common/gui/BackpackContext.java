// Stand-in for Sophisticated Backpacks' BackpackContext: where an open backpack lives, sent with the menu.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

/**
 * fromBuffer always builds an Item context from two strings and an int. Sophisticated Backpacks
 * first reads a context type and also has block and sub-backpack contexts.
 */
public abstract class BackpackContext {
    public abstract ItemStack getBackpackStack(Player player);

    public abstract boolean canInteractWith(Player player);

    public abstract void toBuffer(FriendlyByteBuf buffer);

    public static BackpackContext fromBuffer(FriendlyByteBuf buffer) {
        return new Item(buffer.readUtf(), buffer.readUtf(), buffer.readInt());
    }

    public static class Item extends BackpackContext {
        protected final String handlerName;
        protected final String identifier;
        protected final int backpackSlotIndex;

        public Item(String handlerName, String identifier, int backpackSlotIndex) {
            this.handlerName = handlerName;
            this.identifier = identifier;
            this.backpackSlotIndex = backpackSlotIndex;
        }

        @Override
        public ItemStack getBackpackStack(Player player) {
            return PlayerInventoryProvider.get().getPlayerInventoryHandler(handlerName)
                    .map(handler -> handler.slotStackGetter().getStackInSlot(player, identifier, backpackSlotIndex))
                    .orElse(ItemStack.EMPTY);
        }

        @Override
        public boolean canInteractWith(Player player) {
            return getBackpackStack(player).getItem() instanceof BackpackItem;
        }

        public Component getDisplayName(Player player) {
            ItemStack backpack = getBackpackStack(player);
            return backpack.isEmpty() ? Component.translatable("item.sophisticatedbackpacks.backpack") : backpack.getHoverName();
        }

        @Override
        public void toBuffer(FriendlyByteBuf buffer) {
            buffer.writeUtf(handlerName);
            buffer.writeUtf(identifier);
            buffer.writeInt(backpackSlotIndex);
        }
    }
}
