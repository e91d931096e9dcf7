/*
 * Makes backpacks worn by servants openable through the backpack mod's own container. A player
 * inventory handler is registered once under a fixed name, and it resolves an identifier of the
 * form "<entity id>:<source>" plus a slot to the servant's chest or curio stack.
 * openServantBackpack checks permission, distance and presence of a backpack, picks the first
 * backpack, and opens a BackpackContainer with a ServantBackpackContext carrying that identifier
 * and slot. The context resolves the backpack through the same lookups for later interaction
 * checks and for its display name, so a servant that dies, leaves range or loses the backpack
 * fails them.
 */
package com.belvalia.servant.compat;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.util.ServantPermissions;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public final class SophisticatedBackpacksNativeCompat {
    private static final String SERVANT_BACKPACK_HANDLER = "servant_backpack";
    private static final String CHEST_SOURCE = "chest";
    private static final String CURIOS_SOURCE = "curios";
    /**
     * Eight blocks squared, compared with distanceToSqr so no square root is taken.
     */
    private static final double MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED = 8.0D * 8.0D;
    /**
     * Keeps registerPlayerInventoryHandler from adding the handler a second time.
     */
    private static boolean registered;

    private SophisticatedBackpacksNativeCompat() {
    }

    public static void registerPlayerInventoryHandler() {
        if (registered) {
            return;
        }

        // The handler name must match the one passed to ServantBackpackContext; slot counts and
        // stacks for its identifiers are answered by servantBackpackSlotCount and servantBackpack.
        PlayerInventoryProvider.get().addPlayerInventoryHandler(
            SERVANT_BACKPACK_HANDLER,
            player -> Set.of(),
            SophisticatedBackpacksNativeCompat::servantBackpackSlotCount,
            SophisticatedBackpacksNativeCompat::servantBackpack,
            false,
            false,
            false,
            false
        );
        registered = true;
    }

    public static boolean openServantBackpack(ServerPlayer player, ServantEntity servant) {
        if (!canInteractWithServantBackpack(player, servant)) {
            return false;
        }

        ServantBackpackLocation location = firstServantBackpack(servant);
        if (location == null) {
            return false;
        }

        // The context holds the entity id, identifier and slot; context::toBuffer writes it into
        // the extra data sent when the menu opens.
        BackpackContext context = new ServantBackpackContext(servant.getId(), location.identifier(), location.slot());
        player.openMenu(new SimpleMenuProvider(
            (containerId, inventory, menuPlayer) -> new BackpackContainer(containerId, menuPlayer, context),
            location.stack().getHoverName()
        ), context::toBuffer);
        return true;
    }

    /**
     * A chest source always has one slot and a curios source has as many as CuriosCompat reports;
     * an unparsable identifier, unknown source or entity that is not a servant gives 0.
     */
    private static int servantBackpackSlotCount(Player player, String identifier) {
        ServantBackpackIdentifier parsedIdentifier = parseIdentifier(identifier);
        if (parsedIdentifier == null) {
            return 0;
        }

        if (player.level().getEntity(parsedIdentifier.servantEntityId()) instanceof ServantEntity servant) {
            if (CHEST_SOURCE.equals(parsedIdentifier.source())) {
                return 1;
            }
            return CURIOS_SOURCE.equals(parsedIdentifier.source()) ? CuriosCompat.slotCount(servant) : 0;
        }
        return 0;
    }

    /**
     * The entity is looked up in the asking player's level, and any stack that is not a
     * BackpackItem is reported as empty, so an emptied slot stops resolving.
     */
    private static ItemStack servantBackpack(Player player, String identifier, int slot) {
        ServantBackpackIdentifier parsedIdentifier = parseIdentifier(identifier);
        if (parsedIdentifier == null) {
            return ItemStack.EMPTY;
        }

        if (player.level().getEntity(parsedIdentifier.servantEntityId()) instanceof ServantEntity servant) {
            ItemStack backpack = switch (parsedIdentifier.source()) {
                case CHEST_SOURCE -> slot == 0 ? servant.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY;
                case CURIOS_SOURCE -> curioStack(servant, slot);
                default -> ItemStack.EMPTY;
            };
            return backpack.getItem() instanceof BackpackItem ? backpack : ItemStack.EMPTY;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Negative or too large slot indices give an empty stack instead of reaching the handler.
     */
    private static ItemStack curioStack(ServantEntity servant, int slot) {
        if (slot < 0) {
            return ItemStack.EMPTY;
        }

        IItemHandler curios = CuriosCompat.itemHandler(servant);
        return slot < curios.getSlots() ? curios.getStackInSlot(slot) : ItemStack.EMPTY;
    }

    // Identifiers have the form "<servant entity id>:<source>".
    private static ServantBackpackIdentifier parseIdentifier(String identifier) {
        // Splits at the first colon: "42:curios" gives id 42 and source "curios"; ":chest" and
        // "42:" fail the bounds check, and "abc:chest" fails parsing, all returning null.
        int separator = identifier.indexOf(':');
        if (separator <= 0 || separator >= identifier.length() - 1) {
            return null;
        }

        try {
            return new ServantBackpackIdentifier(
                Integer.parseInt(identifier.substring(0, separator)),
                identifier.substring(separator + 1)
            );
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Used before opening; it rejects a servant with no backpack at all, not just an unreachable
     * one.
     */
    private static boolean canInteractWithServantBackpack(Player player, ServantEntity servant) {
        return servant != null
            && servant.isAlive()
            && ServantPermissions.canManageServant(player, servant)
            && player.distanceToSqr(servant) <= MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED
            && firstServantBackpack(servant) != null;
    }

    /**
     * Used by the open context, so it re-resolves the servant by id and checks the exact
     * identifier and slot; it turns false once the servant is gone, dead, too far away or no
     * longer holds a backpack there.
     */
    private static boolean canInteractWithServantBackpack(Player player, int servantEntityId, String identifier, int slot) {
        if (player.level().getEntity(servantEntityId) instanceof ServantEntity servant) {
            return servant.isAlive()
                && ServantPermissions.canManageServant(player, servant)
                && player.distanceToSqr(servant) <= MAX_BACKPACK_INTERACTION_DISTANCE_SQUARED
                && servantBackpack(player, identifier, slot).getItem() instanceof BackpackItem;
        }
        return false;
    }

    /**
     * Chest slot first, then the lowest curio slot holding a backpack; null if none or if the
     * servant is null.
     */
    private static ServantBackpackLocation firstServantBackpack(ServantEntity servant) {
        if (servant == null) {
            return null;
        }

        ItemStack chestStack = servant.getItemBySlot(EquipmentSlot.CHEST);
        if (chestStack.getItem() instanceof BackpackItem) {
            return new ServantBackpackLocation(servant.getId(), CHEST_SOURCE, 0, chestStack);
        }

        IItemHandler curios = CuriosCompat.itemHandler(servant);
        for (int slot = 0; slot < curios.getSlots(); slot++) {
            ItemStack stack = curios.getStackInSlot(slot);
            if (stack.getItem() instanceof BackpackItem) {
                return new ServantBackpackLocation(servant.getId(), CURIOS_SOURCE, slot, stack);
            }
        }
        return null;
    }

    private record ServantBackpackIdentifier(int servantEntityId, String source) {
    }

    private record ServantBackpackLocation(int servantEntityId, String source, int slot, ItemStack stack) {
        /**
         * Produces the "<entity id>:<source>" form that parseIdentifier reads back.
         */
        private String identifier() {
            return servantEntityId + ":" + source;
        }
    }

    /**
     * Carries the servant's entity id next to the inherited identifier and slot, so interaction
     * checks can find the servant directly.
     */
    private static final class ServantBackpackContext extends BackpackContext.Item {
        private final int servantEntityId;

        private ServantBackpackContext(int servantEntityId, String identifier, int slot) {
            super(SERVANT_BACKPACK_HANDLER, identifier, slot);
            this.servantEntityId = servantEntityId;
        }

        public boolean canInteractWith(Player player) {
            return SophisticatedBackpacksNativeCompat.canInteractWithServantBackpack(player, servantEntityId, identifier, backpackSlotIndex);
        }

        @Override
        public Component getDisplayName(Player player) {
            // Falls back to the default name once the slot no longer resolves to a backpack.
            ItemStack backpack = SophisticatedBackpacksNativeCompat.servantBackpack(player, identifier, backpackSlotIndex);
            return backpack.isEmpty() ? super.getDisplayName(player) : backpack.getHoverName();
        }
    }
}
