/*
 * Connects servant and workbench state on the server to client screens through NeoForge payloads.
 * The server opens a servant's inventory menu directly, and it sends snapshot payloads for the
 * management and workbench screens, which the client dispatches to a client-only handler. Each
 * serverbound request (order change, servant action, workbench action) runs on the main thread. It
 * is checked in a fixed order (sender is a server player, target exists, permission, distance,
 * suspension) before anything changes, and most requests end by sending a fresh snapshot. The
 * workbench helpers keep a servant's order, home and assigned workbench position in step with the
 * workbench's worker slots, and they switch off a workbench once it has no runnable worker.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.client.ServantClientPayloadHandler;
import com.belvalia.servant.compat.CuriosCompat;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.menu.ServantInventoryMenu;
import com.belvalia.servant.menu.ServantInventoryMenuData;
import com.belvalia.servant.util.ServantPermissions;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Static-only holder for payload registration, screen opening and request handling; the private
 * constructor prevents instances.
 */
public final class ServantNetworking {
    /**
     * Kept squared so it can be compared with distanceToSqr without a square root: 64 is a reach
     * of 8 blocks, so a player 9 blocks away (81 > 64) is refused, while one exactly 8 blocks away
     * (64) is accepted.
     */
    private static final double MAX_MANAGEMENT_DISTANCE_SQUARED = 64.0D;

    private ServantNetworking() {
    }

    /**
     * Must be given the mod event bus, because registerPayloads only runs when that bus fires the
     * payload registration event.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ServantNetworking::registerPayloads);
    }

    /**
     * Registers two clientbound screen payloads and three serverbound request payloads, each
     * decoded by its CODEC before the matching handler receives it; the string passed to the
     * registrar is the payload version.
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToClient(ServantScreenPayload.TYPE, ServantScreenPayload.CODEC, ServantNetworking::handleServantScreen);
        registrar.playToClient(WorkbenchScreenPayload.TYPE, WorkbenchScreenPayload.CODEC, ServantNetworking::handleWorkbenchScreen);
        registrar.playToServer(SetServantOrderPayload.TYPE, SetServantOrderPayload.CODEC, ServantNetworking::handleSetOrder);
        registrar.playToServer(WorkbenchActionPayload.TYPE, WorkbenchActionPayload.CODEC, ServantNetworking::handleWorkbenchAction);
        registrar.playToServer(ServantActionPayload.TYPE, ServantActionPayload.CODEC, ServantNetworking::handleServantAction);
    }

    /**
     * The menu data is built first and written into the open-menu buffer, so the client builds its
     * menu with the same inventory size, Curios slot list and assistant flag as the server; the
     * assistant flag is true only while the order is ASSISTANT.
     */
    public static void openServantScreen(ServerPlayer player, ServantEntity servant) {
        ServantInventoryMenuData data = new ServantInventoryMenuData(
                servant.getId(),
                servant.inventorySize(),
                CuriosCompat.menuSlots(servant),
                servant.getCurrentOrder() == ServantOrder.ASSISTANT
        );
        // Anonymous provider whose title is the servant's own name as literal text, not a
        // translation key.
        player.openMenu(new net.minecraft.world.MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal(servant.getServantName());
            }

            @Override
            public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int containerId, net.minecraft.world.entity.player.Inventory inventory, Player player) {
                // Uses the same trinket slot list that was encoded for the client, so the server
                // and client menus lay out the same slots.
                return new ServantInventoryMenu(containerId, inventory, servant, data.trinketSlots());
            }
        }, buffer -> ServantInventoryMenuData.CODEC.encode(buffer, data));
    }

    /**
     * Returns false when Sophisticated Backpacks is not loaded or the servant wears no backpack.
     * Because && short-circuits, the compat classes are reached only after the mod check passes.
     * handleServantAction turns a false result into the backpack-unavailable message.
     */
    public static boolean openServantBackpack(ServerPlayer player, ServantEntity servant) {
        if (net.neoforged.fml.ModList.get().isLoaded("sophisticatedbackpacks")
                && com.belvalia.servant.compat.SophisticatedBackpacksCompat.hasEquippedBackpack(servant)) {
            return com.belvalia.servant.compat.SophisticatedBackpacksNativeCompat.openServantBackpack(player, servant);
        }
        return false;
    }

    /**
     * Casts the player's level to ServerLevel, which the workbench payload builder needs for its
     * entity lookups.
     */
    public static void openWorkbenchScreen(ServerPlayer player, ServantWorkbenchBlockEntity workbench) {
        PacketDistributor.sendToPlayer(player, createWorkbenchScreenPayload(player, (ServerLevel) player.level(), workbench));
    }

    public static void openManagementScreen(ServerPlayer player, ServantEntity servant) {
        // Sends a snapshot payload instead of opening a menu; the client opens the management
        // screen when the payload arrives.
        PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
    }

    /**
     * Clientbound handlers only queue the work, so the screen is opened on the main thread rather
     * than the network thread.
     */
    private static void handleServantScreen(ServantScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> openServantManagementScreen(payload));
    }

    private static void handleWorkbenchScreen(WorkbenchScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> openServantWorkbenchScreen(payload));
    }

    private static void openServantManagementScreen(ServantScreenPayload payload) {
        // Returns early outside the client distribution, so the client-only handler class is never
        // called on a dedicated server.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        ServantClientPayloadHandler.openServantManagementScreen(payload);
    }

    private static void openServantWorkbenchScreen(WorkbenchScreenPayload payload) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        ServantClientPayloadHandler.openServantWorkbenchScreen(payload);
    }

    /**
     * Changes a servant's order on request. If the player has the inventory menu open, the menu is
     * reopened only when the order change altered the inventory size, because the menu's slot
     * layout depends on that size. Otherwise a fresh management snapshot is sent.
     */
    private static void handleSetOrder(SetServantOrderPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            // Looks up the entity by its network id in the player's level, so a stale id, a
            // non-servant entity or a dead servant all get the same unavailable message.
            if (!(player.level().getEntity(payload.entityId()) instanceof ServantEntity servant) || !servant.isAlive()) {
                player.sendSystemMessage(Component.translatable("message.servant.unavailable"));
                return;
            }
            if (!ServantPermissions.canManageServant(player, servant)) {
                player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
                return;
            }
            if (player.distanceToSqr(servant) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.too_far"));
                return;
            }
            if (servant.isBindingSuspended()) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }
            // Only FOLLOW, STAY, GUARD and ASSISTANT are accepted from a client, so an order such
            // as WORKSTATION can only be set through the workbench paths.
            if (!isClientRequestedOrder(payload.order())) {
                player.sendSystemMessage(Component.translatable("message.servant.order.invalid"));
                return;
            }
            // ASSISTANT cannot be gained through this request: a FOLLOW servant that asks for
            // ASSISTANT is refused here.
            if (payload.order() == ServantOrder.ASSISTANT && servant.getCurrentOrder() != ServantOrder.ASSISTANT) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_requires_reinforced_seal"));
                return;
            }
            // A servant already in ASSISTANT cannot leave it this way. Together with the check
            // above, the only accepted request for such a servant is ASSISTANT itself, which
            // leaves its order unchanged.
            if (servant.getCurrentOrder() == ServantOrder.ASSISTANT && payload.order() != ServantOrder.ASSISTANT) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
                return;
            }

            // Captured before the change so the size can be compared afterwards to decide whether
            // the open menu must be rebuilt.
            int previousInventorySize = servant.inventorySize();
            servant.setCurrentOrder(payload.order());
            if (player.containerMenu instanceof ServantInventoryMenu) {
                if (servant.inventorySize() != previousInventorySize) {
                    openServantScreen(player, servant);
                }
            } else {
                PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
            }
        });
    }

    /**
     * Runs a servant action named by a string, after the same existence, permission, distance and
     * suspension checks used for order changes. An unrecognised action changes nothing but still
     * reaches the snapshot refresh at the end.
     */
    private static void handleServantAction(ServantActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            if (!(player.level().getEntity(payload.entityId()) instanceof ServantEntity servant) || !servant.isAlive()) {
                player.sendSystemMessage(Component.translatable("message.servant.unavailable"));
                return;
            }
            if (!ServantPermissions.canManageServant(player, servant)) {
                player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
                return;
            }
            if (player.distanceToSqr(servant) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.too_far"));
                return;
            }
            if (servant.isBindingSuspended()) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }

            // Tells the player whether anything was moved, based on the boolean returned by
            // transferInventoryTo.
            if ("collect_inventory".equals(payload.action())) {
                boolean transferred = servant.transferInventoryTo(player);
                player.sendSystemMessage(Component.translatable(
                        transferred ? "message.servant.inventory.collected" : "message.servant.inventory.empty"
                ));
            } else if ("rename".equals(payload.action())) {
                // The confirmation reads the name back from the servant, so it shows whatever the
                // setter stored rather than the raw payload value.
                servant.setServantName(payload.value());
                player.sendSystemMessage(Component.translatable("message.servant.renamed", servant.getServantName()));
            } else if ("equip_held_item".equals(payload.action())) {
                // Each outcome of equipHeldItem maps to its own message; the switch has no default
                // branch.
                switch (servant.equipHeldItem(player)) {
                    case EQUIPPED -> player.sendSystemMessage(Component.translatable("message.servant.equipment.equipped"));
                    case EMPTY_HAND -> player.sendSystemMessage(Component.translatable("message.servant.equipment.empty_hand"));
                    case INVALID_ITEM -> player.sendSystemMessage(Component.translatable("message.servant.equipment.invalid_item"));
                }
            } else if ("open_backpack".equals(payload.action())) {
                if (!openServantBackpack(player, servant)) {
                    player.sendSystemMessage(Component.translatable("message.servant.backpack.unavailable"));
                }
                // Returns before the refresh below, so no management snapshot follows the backpack
                // screen.
                return;
            } else if (payload.action().startsWith("take_equipment:")) {
                Optional<EquipmentSlot> slot = parseManagedEquipmentSlot(payload.action().substring("take_equipment:".length()));
                boolean transferred = slot.isPresent() && servant.unequipToPlayer(player, slot.get());
                player.sendSystemMessage(Component.translatable(
                        transferred ? "message.servant.equipment.taken" : "message.servant.equipment.empty_slot"
                ));
            }

            // While the inventory menu is open, no snapshot is sent, so the open menu is not
            // replaced by the management screen.
            if (player.containerMenu instanceof ServantInventoryMenu) {
                return;
            }
            PacketDistributor.sendToPlayer(player, createScreenPayload(player, servant));
        });
    }

    /**
     * Handles workbench actions. The workbench must be loaded, manageable by the player and within
     * reach of its block centre. The action is then applied, and a workbench snapshot is always
     * sent afterwards, including when the chosen action stopped early with a message.
     */
    private static void handleWorkbenchAction(WorkbenchActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            ServerLevel level = (ServerLevel) player.level();
            // An unloaded position is not looked up, since the lookup would load its chunk.
            var blockEntity = level.isLoaded(payload.workbenchPos()) ? level.getBlockEntity(payload.workbenchPos()) : null;
            if (!(blockEntity instanceof ServantWorkbenchBlockEntity workbench)) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.unavailable"));
                return;
            }
            if (!ServantPermissions.canManageWorkbench(player, workbench)) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.not_owner"));
                return;
            }
            // Distance is measured to the centre of the workbench block, not to its corner.
            if (player.distanceToSqr(payload.workbenchPos().getCenter()) > MAX_MANAGEMENT_DISTANCE_SQUARED) {
                player.sendSystemMessage(Component.translatable("message.servant.workbench.too_far"));
                return;
            }

            // Dispatches on the action enum; each branch runs its own slot and permission checks.
            switch (payload.action()) {
                case APPLY_SETTINGS -> applyWorkbenchSettings(player, level, workbench, payload.workerSlot(), payload.servantUuid(), payload.task());
                case APPLY_AREA -> applyWorkbenchArea(player, level, workbench, payload.workRadius(), payload.workAreaOffsetX(), payload.workAreaOffsetZ());
                case UNASSIGN -> unassignServant(player, level, workbench, payload.workerSlot());
                case RECALL -> recallAssignedServant(player, level, workbench, payload.workerSlot());
                case TOGGLE_ACTIVE -> toggleWorkbenchActive(player, level, workbench);
            }

            PacketDistributor.sendToPlayer(player, createWorkbenchScreenPayload(player, level, workbench));
        });
    }

    /**
     * Lists the orders a client may ask for; any other ServantOrder value returns false.
     */
    private static boolean isClientRequestedOrder(ServantOrder order) {
        return order == ServantOrder.FOLLOW
                || order == ServantOrder.STAY
                || order == ServantOrder.GUARD
                || order == ServantOrder.ASSISTANT;
    }

    /**
     * Null task or null servant id are treated as "none". A task of NONE or no servant clears the
     * slot and may deactivate the workbench. Otherwise the chosen servant must be found alive in
     * this level, manageable, not suspended and not in ASSISTANT. It then replaces the slot's
     * earlier occupant, leaves any other workbench it held, and is put to work here.
     */
    private static void applyWorkbenchSettings(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench, int workerSlot, java.util.UUID servantUuid, WorkbenchTask task) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        WorkbenchTask selectedTask = task == null ? WorkbenchTask.NONE : task;
        java.util.UUID selectedServantUuid = servantUuid == null ? WorkbenchActionPayload.NO_SERVANT_UUID : servantUuid;
        // Clearing is done for either missing half, so a slot never keeps a servant without a task
        // or a task without a servant.
        if (selectedTask == WorkbenchTask.NONE || selectedServantUuid.equals(WorkbenchActionPayload.NO_SERVANT_UUID)) {
            detachAssignedServant(player, level, workbench, workerSlot);
            workbench.clearWorkerSlot(workerSlot);
            if (!workbench.hasRunnableWorker()) {
                workbench.setActive(false);
            }
            player.sendSystemMessage(Component.translatable("message.servant.workbench.settings_saved"));
            return;
        }

        // Looks the servant up by UUID in this level only, so a servant that the level cannot find
        // is reported as missing.
        if (!(level.getEntity(selectedServantUuid) instanceof ServantEntity servant) || !servant.isAlive()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.assigned_servant_missing"));
            return;
        }
        if (!ServantPermissions.canManageServant(player, servant)) {
            player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
            return;
        }
        if (servant.isBindingSuspended()) {
            player.sendSystemMessage(Component.translatable("message.servant.suspended"));
            return;
        }
        if (servant.getCurrentOrder() == ServantOrder.ASSISTANT) {
            player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
            return;
        }

        // The slot's earlier occupant is released only if it is a different servant that the
        // player may manage; it then stays with its home at this workbench.
        findAssignedServant(level, workbench, workerSlot)
                .filter(previousServant -> !previousServant.getUUID().equals(servant.getUUID()))
                .filter(previousServant -> ServantPermissions.canManageServant(player, previousServant))
                .ifPresent(previousServant -> {
                    previousServant.setAssignedWorkbenchPos(null);
                    previousServant.setCurrentOrder(ServantOrder.STAY);
                    previousServant.setHomePos(workbench.getBlockPos());
                });
        // Must run before setServantToWorkbench, because it reads the servant's current workbench
        // position, which setServantToWorkbench overwrites with this workbench.
        clearPreviousWorkbenchAssignment(level, servant, workbench);
        workbench.setAssignedServantUuid(workerSlot, servant.getUUID());
        workbench.setCurrentTask(workerSlot, selectedTask);
        // The workbench is switched on whenever a servant and task are assigned, even if it was
        // off before.
        workbench.setActive(true);
        setServantToWorkbench(servant, workbench.getBlockPos());
        player.sendSystemMessage(Component.translatable("message.servant.workbench.settings_saved"));
    }

    /**
     * Passes radius and offsets straight to the workbench setters, then clears each assigned
     * servant's cached work target so it is worked out again for the new area.
     */
    private static void applyWorkbenchArea(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench, int workRadius, int offsetX, int offsetZ) {
        workbench.setWorkRadius(workRadius);
        workbench.setWorkAreaOffset(offsetX, offsetZ);
        findAssignedServants(level, workbench).forEach(ServantEntity::invalidateWorkbenchTargetCache);
        player.sendSystemMessage(Component.translatable("message.servant.workbench.area_saved"));
    }

    /**
     * Empties a worker slot: the manageable servant in it is set to STAY at the workbench, and the
     * workbench is switched off once no runnable worker remains.
     */
    private static void unassignServant(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench, int workerSlot) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }
        detachAssignedServant(player, level, workbench, workerSlot);
        // The slot is cleared even when the servant was not detached, for example because it was
        // not found or the player may not manage it.
        workbench.clearWorkerSlot(workerSlot);
        if (!workbench.hasRunnableWorker()) {
            workbench.setActive(false);
        }
        player.sendSystemMessage(Component.translatable("message.servant.workbench.unassigned"));
    }

    /**
     * Releases the servant in a slot by clearing its workbench position, setting STAY and making
     * the workbench its home, so it waits there; servants the player may not manage are left as
     * they are.
     */
    private static void detachAssignedServant(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench, int workerSlot) {
        findAssignedServant(level, workbench, workerSlot)
                .filter(servant -> ServantPermissions.canManageServant(player, servant))
                .ifPresent(servant -> {
                    servant.setAssignedWorkbenchPos(null);
                    servant.setCurrentOrder(ServantOrder.STAY);
                    servant.setHomePos(workbench.getBlockPos());
                });
    }

    /**
     * Sends the slot's servant back: its workbench assignment is reapplied, and it walks to the
     * middle of the workbench block.
     */
    private static void recallAssignedServant(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench, int workerSlot) {
        if (!workbench.isValidWorkerSlot(workerSlot)) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.slot_unavailable"));
            return;
        }

        var servant = findAssignedServant(level, workbench, workerSlot)
                .filter(candidate -> ServantPermissions.canManageServant(player, candidate));
        if (servant.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.assigned_servant_missing"));
            return;
        }
        if (servant.get().isBindingSuspended()) {
            player.sendSystemMessage(Component.translatable("message.servant.suspended"));
            return;
        }

        BlockPos workbenchPos = workbench.getBlockPos();
        setServantToWorkbench(servant.get(), workbenchPos);
        // Adding 0.5 to X and Z aims at the centre of the block's top face; for a workbench at
        // (10, 64, -3) the target is (10.5, 64, -2.5), walked at speed 1.15.
        servant.get().getNavigation().moveTo(workbenchPos.getX() + 0.5D, workbenchPos.getY(), workbenchPos.getZ() + 0.5D, 1.15D);
        player.sendSystemMessage(Component.translatable("message.servant.workbench.recalled", servant.get().getServantName()));
    }

    /**
     * Flips the active state. Switching on needs a runnable worker and fails with no change if any
     * manageable assigned servant is suspended or in ASSISTANT. Switching off puts every
     * manageable assigned servant on STAY at the workbench.
     */
    private static void toggleWorkbenchActive(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench) {
        boolean active = !workbench.isActive();
        // Only switching on is checked here; switching off always goes ahead.
        if (active && !workbench.hasRunnableWorker()) {
            player.sendSystemMessage(Component.translatable("message.servant.workbench.no_task_selected"));
            return;
        }
        if (active) {
            List<ServantEntity> assignedServants = findAssignedServants(level, workbench).stream()
                    .filter(servant -> ServantPermissions.canManageServant(player, servant))
                    .toList();
            // Checked before setActive, so a refused switch-on leaves both the workbench and its
            // servants unchanged.
            if (assignedServants.stream().anyMatch(ServantEntity::isBindingSuspended)) {
                player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                return;
            }
            if (assignedServants.stream().anyMatch(servant -> servant.getCurrentOrder() == ServantOrder.ASSISTANT)) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_order_locked"));
                return;
            }
        }
        workbench.setActive(active);
        findAssignedServants(level, workbench).stream()
                .filter(servant -> ServantPermissions.canManageServant(player, servant))
                .filter(servant -> {
                    // Suspended servants are skipped with a message, so that they are never given
                    // the WORKSTATION order.
                    if (active && servant.isBindingSuspended()) {
                        player.sendSystemMessage(Component.translatable("message.servant.suspended"));
                        return false;
                    }
                    return true;
                })
                .forEach(servant -> {
                    // The workbench position is set in both directions, so servants keep their
                    // assignment while the workbench is off and can be reactivated later.
                    servant.setAssignedWorkbenchPos(workbench.getBlockPos());
                    if (active) {
                        setServantToWorkbench(servant, workbench.getBlockPos());
                    } else {
                        servant.setCurrentOrder(ServantOrder.STAY);
                        servant.setHomePos(workbench.getBlockPos());
                    }
                });
        player.sendSystemMessage(Component.translatable(active
                ? "message.servant.workbench.active"
                : "message.servant.workbench.inactive"));
    }

    /**
     * Has no effect on suspended or ASSISTANT servants. Otherwise it sets the WORKSTATION order
     * with its home and assignment at the workbench, and clears its current target.
     */
    private static void setServantToWorkbench(ServantEntity servant, BlockPos workbenchPos) {
        if (servant.isBindingSuspended() || servant.getCurrentOrder() == ServantOrder.ASSISTANT) {
            return;
        }
        servant.setAssignedWorkbenchPos(workbenchPos);
        servant.setCurrentOrder(ServantOrder.WORKSTATION);
        servant.setHomePos(workbenchPos);
        servant.setTarget(null);
    }

    /**
     * Frees the worker slot that a servant held at a different workbench. Nothing happens if it
     * had no assignment, if the assignment is the target workbench, or if the old position is not
     * loaded, which avoids loading that chunk.
     */
    private static void clearPreviousWorkbenchAssignment(ServerLevel level, ServantEntity servant, ServantWorkbenchBlockEntity targetWorkbench) {
        BlockPos previousPos = servant.getAssignedWorkbenchPos().orElse(null);
        if (previousPos == null || previousPos.equals(targetWorkbench.getBlockPos()) || !level.isLoaded(previousPos)) {
            return;
        }
        if (!(level.getBlockEntity(previousPos) instanceof ServantWorkbenchBlockEntity previousWorkbench)) {
            return;
        }

        // A negative slot means the old workbench no longer lists this servant, so nothing is
        // cleared there.
        int previousSlot = previousWorkbench.getSlotForServant(servant.getUUID());
        if (previousSlot >= 0) {
            previousWorkbench.clearWorkerSlot(previousSlot);
            // The old workbench is switched off once its last runnable worker leaves, the same
            // rule used when unassigning.
            if (!previousWorkbench.hasRunnableWorker()) {
                previousWorkbench.setActive(false);
            }
        }
    }

    /**
     * Returns the slot's servant only when a UUID is stored and an alive ServantEntity with that
     * UUID can be found in this level; otherwise the Optional is empty.
     */
    private static Optional<ServantEntity> findAssignedServant(ServerLevel level, ServantWorkbenchBlockEntity workbench, int workerSlot) {
        java.util.UUID assignedServantUuid = workbench.getAssignedServantUuid(workerSlot);
        if (assignedServantUuid == null) {
            return Optional.empty();
        }
        return level.getEntity(assignedServantUuid) instanceof ServantEntity servant && servant.isAlive()
                ? Optional.of(servant)
                : Optional.empty();
    }

    /**
     * Goes through every slot up to the maximum and collects the servants that can be found, so
     * empty slots and servants the level cannot find are left out.
     */
    private static List<ServantEntity> findAssignedServants(ServerLevel level, ServantWorkbenchBlockEntity workbench) {
        List<ServantEntity> servants = new java.util.ArrayList<>();
        for (int slot = 0; slot < workbench.getMaxWorkerSlots(); slot++) {
            findAssignedServant(level, workbench, slot).ifPresent(servants::add);
        }
        return servants;
    }

    /**
     * Builds the full management snapshot. The workbench assignment is sent as a presence flag
     * plus a position, which is BlockPos.ZERO when there is no assignment.
     */
    private static ServantScreenPayload createScreenPayload(ServerPlayer player, ServantEntity servant) {
        return new ServantScreenPayload(
                servant.getId(),
                servant.getServantName(),
                servant.getOriginType(),
                servant.getCurrentOrder(),
                servant.isBindingSuspended(),
                getOwnerName(player, servant),
                servant.getHealth(),
                servant.getMaxHealth(),
                servant.getHomePos(),
                servant.getAssignedWorkbenchPos().isPresent(),
                servant.getAssignedWorkbenchPos().orElse(BlockPos.ZERO),
                servant.inventoryUsedSlots(),
                servant.inventorySize(),
                inventoryEntries(servant),
                equipmentEntries(servant)
        );
    }

    /**
     * Pairs each stack with its index in the servant's inventory, so the client can place every
     * entry in its slot.
     */
    private static List<ServantScreenPayload.InventoryEntry> inventoryEntries(ServantEntity servant) {
        List<net.minecraft.world.item.ItemStack> stacks = servant.inventorySlotItems();
        return IntStream.range(0, stacks.size())
                .mapToObj(slot -> new ServantScreenPayload.InventoryEntry(slot, stacks.get(slot)))
                .toList();
    }

    /**
     * Copies each equipped stack, so the payload holds a snapshot instead of the servant's live
     * item.
     */
    private static List<ServantScreenPayload.EquipmentEntry> equipmentEntries(ServantEntity servant) {
        return ServantEntity.MANAGED_EQUIPMENT_SLOTS.stream()
                .map(slot -> new ServantScreenPayload.EquipmentEntry(slot, servant.getItemBySlot(slot).copy()))
                .toList();
    }

    /**
     * EquipmentSlot.byName throws IllegalArgumentException for an unknown name, which is caught
     * here. A valid slot outside MANAGED_EQUIPMENT_SLOTS is refused as well, so both cases give an
     * empty Optional.
     */
    private static Optional<EquipmentSlot> parseManagedEquipmentSlot(String slotName) {
        try {
            EquipmentSlot slot = EquipmentSlot.byName(slotName);
            return ServantEntity.MANAGED_EQUIPMENT_SLOTS.contains(slot) ? Optional.of(slot) : Optional.empty();
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * The top-level servant, name and task fields repeat the first worker slot. When there are no
     * slots, an unassigned slot 0 with task NONE is used in its place.
     */
    private static WorkbenchScreenPayload createWorkbenchScreenPayload(ServerPlayer player, ServerLevel level, ServantWorkbenchBlockEntity workbench) {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = createWorkerSlots(level, workbench);
        WorkbenchScreenPayload.WorkerSlot firstSlot = workerSlots.isEmpty()
                ? new WorkbenchScreenPayload.WorkerSlot(0, false, WorkbenchScreenPayload.NO_SERVANT_UUID, "", WorkbenchTask.NONE)
                : workerSlots.getFirst();
        return new WorkbenchScreenPayload(
                workbench.getBlockPos(),
                workbench.getOwnerName(),
                firstSlot.hasAssignedServant(),
                firstSlot.assignedServantUuid(),
                firstSlot.assignedServantName(),
                workbench.getWorkRadius(),
                workbench.getMaxWorkRadius(),
                workbench.getWorkAreaOffsetX(),
                workbench.getWorkAreaOffsetZ(),
                workbench.getMaxWorkAreaOffset(),
                workbench.getMaxWorkerSlots(),
                firstSlot.task(),
                workbench.isActive(),
                workerSlots,
                workbench.getDepositContainerPositions(),
                availableServants(level, player)
        );
    }

    /**
     * Describes every slot up to the maximum. A slot whose UUID is stored but whose servant cannot
     * be found is named "Unknown Servant", while an empty slot has an empty name.
     */
    private static List<WorkbenchScreenPayload.WorkerSlot> createWorkerSlots(ServerLevel level, ServantWorkbenchBlockEntity workbench) {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = new java.util.ArrayList<>();
        for (int slot = 0; slot < workbench.getMaxWorkerSlots(); slot++) {
            java.util.UUID servantUuid = workbench.getAssignedServantUuid(slot);
            Optional<ServantEntity> servant = findAssignedServant(level, workbench, slot);
            workerSlots.add(new WorkbenchScreenPayload.WorkerSlot(
                    slot,
                    servantUuid != null,
                    servantUuid == null ? WorkbenchScreenPayload.NO_SERVANT_UUID : servantUuid,
                    servant.map(ServantEntity::getServantName).orElse(servantUuid == null ? "" : "Unknown Servant"),
                    workbench.getCurrentTask(slot)
            ));
        }
        return workerSlots;
    }

    /**
     * Scans every entity in the level for alive servants the player may manage that are not in
     * ASSISTANT and not suspended. They are sorted by name ignoring case, so "alice" comes before
     * "Bob".
     */
    private static List<WorkbenchScreenPayload.ServantOption> availableServants(ServerLevel level, ServerPlayer player) {
        List<ServantEntity> servants = new java.util.ArrayList<>();
        for (var entity : level.getAllEntities()) {
            if (entity instanceof ServantEntity servant
                    && servant.isAlive()
                    && ServantPermissions.canManageServant(player, servant)
                    && servant.getCurrentOrder() != ServantOrder.ASSISTANT
                    && !servant.isBindingSuspended()) {
                servants.add(servant);
            }
        }
        servants.sort(java.util.Comparator.comparing(ServantEntity::getServantName, String.CASE_INSENSITIVE_ORDER));
        return servants.stream()
                .map(servant -> new WorkbenchScreenPayload.ServantOption(
                        servant.getUUID(),
                        servant.getServantName(),
                        servant.getOriginType()
                ))
                .toList();
    }

    /**
     * Uses the owner's name when the owner can be found, and otherwise the name of the player who
     * asked.
     */
    private static String getOwnerName(ServerPlayer requestingPlayer, ServantEntity servant) {
        return servant.findOwner()
                .map(owner -> owner.getName().getString())
                .orElse(requestingPlayer.getName().getString());
    }
}
