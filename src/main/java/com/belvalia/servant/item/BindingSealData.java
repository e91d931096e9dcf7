/*
 * Stores and reads a seal's binding to one servant entity in the item stack's custom data
 * component: a bound flag, the servant's UUID, name and order, an owner UUID and an optional
 * binding token. ServantSealItem calls canUseBoundSeal when a use starts and useBoundSeal when it
 * finishes. Both require a single bound seal and search every server level for the living servant.
 * If it is found, they recover or claim it; if not, they respawn it from the record kept in
 * ServantRecoveryData. The ownership-transfer methods share findTransferTarget. Reads work on a
 * copied tag, so every write goes through CustomData.update in refresh.
 */
package com.belvalia.servant.item;

import com.belvalia.servant.data.ServantRecoveryData;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

public final class BindingSealData {
    /**
     * Every value except the bound flag is stored as a string; UUIDs are written with toString and
     * parsed back by the bound* readers.
     */
    private static final String TAG_BOUND = "servantBound";
    private static final String TAG_SERVANT_UUID = "servantUuid";
    private static final String TAG_SERVANT_NAME = "servantName";
    private static final String TAG_SERVANT_ORDER = "servantOrder";
    private static final String TAG_OWNER_UUID = "ownerUuid";
    private static final String TAG_BINDING_TOKEN = "bindingToken";

    private BindingSealData() {
    }

    /**
     * Passing no token leaves any token already present in the source's custom data in place,
     * because refresh writes the token only when it is non-null.
     */
    public static ItemStack createBoundCopy(ItemStack source, ServantEntity servant, ServerPlayer owner) {
        return createBoundCopy(source, servant, owner, null);
    }

    public static ItemStack createBoundCopy(
        ItemStack source,
        ServantEntity servant,
        ServerPlayer owner,
        @Nullable UUID bindingToken
    ) {
        // The copy always holds one item whatever the source count, which matches the count-of-one
        // rule in canUseSingleBoundSeal and findTransferTarget; the source stack is not modified.
        ItemStack boundSeal = source.copyWithCount(1);
        refresh(boundSeal, servant, owner, bindingToken);
        return boundSeal;
    }

    public static void refresh(ItemStack stack, ServantEntity servant, ServerPlayer owner) {
        refresh(stack, servant, owner, null);
    }

    public static void refresh(
        ItemStack stack,
        ServantEntity servant,
        ServerPlayer owner,
        @Nullable UUID bindingToken
    ) {
        // An empty stack or a null servant leaves the stack untouched.
        if (stack.isEmpty() || servant == null) {
            return;
        }

        // The update goes through CustomData.update because customData() returns a copy, and edits
        // to that copy would not reach the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putBoolean(TAG_BOUND, true);
            tag.putString(TAG_SERVANT_UUID, servant.getUUID().toString());
            tag.putString(TAG_SERVANT_NAME, servant.getServantName());
            // The order is saved as the enum constant's name() and read back through
            // ServantOrder.fromSerializedName in boundServantOrder.
            tag.putString(TAG_SERVANT_ORDER, servant.getCurrentOrder().name());

            // Owner precedence is the explicit player, then the servant's recorded owner; with
            // neither, any old owner is removed. A seal with no owner passes the owner check in
            // canRestoreMissingServant for every player.
            if (owner != null) {
                tag.putString(TAG_OWNER_UUID, owner.getUUID().toString());
            } else if (servant.getOwnerUuid() != null) {
                tag.putString(TAG_OWNER_UUID, servant.getOwnerUuid().toString());
            } else {
                tag.remove(TAG_OWNER_UUID);
            }

            // A null token keeps a previously stored token rather than clearing it.
            if (bindingToken != null) {
                tag.putString(TAG_BINDING_TOKEN, bindingToken.toString());
            }
        });
    }

    /**
     * Both the flag and a parseable servant UUID are required, so a flagged stack with malformed
     * UUID text counts as unbound.
     */
    public static boolean isBound(ItemStack stack) {
        return customData(stack).getBoolean(TAG_BOUND) && boundServantUuid(stack).isPresent();
    }

    public static boolean isBoundTo(ItemStack stack, UUID servantUuid) {
        return servantUuid != null
            && boundServantUuid(stack).filter(servantUuid::equals).isPresent();
    }

    /**
     * A null token skips the token comparison. With a non-null token, a stack that stores no token
     * or a different token fails.
     */
    public static boolean isBoundTo(ItemStack stack, UUID servantUuid, @Nullable UUID bindingToken) {
        if (!isBoundTo(stack, servantUuid)) {
            return false;
        }
        return bindingToken == null || boundBindingToken(stack).filter(bindingToken::equals).isPresent();
    }

    /**
     * A missing key or text that UUID.fromString rejects gives an empty result instead of an
     * exception; the two readers below follow the same rule.
     */
    public static Optional<UUID> boundServantUuid(ItemStack stack) {
        CompoundTag tag = customData(stack);
        if (!tag.contains(TAG_SERVANT_UUID)) {
            return Optional.empty();
        }

        try {
            return Optional.of(UUID.fromString(tag.getString(TAG_SERVANT_UUID)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    public static Optional<UUID> boundBindingToken(ItemStack stack) {
        CompoundTag tag = customData(stack);
        if (!tag.contains(TAG_BINDING_TOKEN)) {
            return Optional.empty();
        }

        try {
            return Optional.of(UUID.fromString(tag.getString(TAG_BINDING_TOKEN)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    public static Optional<UUID> boundOwnerUuid(ItemStack stack) {
        CompoundTag tag = customData(stack);
        if (!tag.contains(TAG_OWNER_UUID)) {
            return Optional.empty();
        }

        try {
            return Optional.of(UUID.fromString(tag.getString(TAG_OWNER_UUID)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * A blank name counts as absent, so appendTooltip falls back to "Unknown".
     */
    public static Optional<String> boundServantName(ItemStack stack) {
        CompoundTag tag = customData(stack);
        if (!tag.contains(TAG_SERVANT_NAME) || tag.getString(TAG_SERVANT_NAME).isBlank()) {
            return Optional.empty();
        }
        return Optional.of(tag.getString(TAG_SERVANT_NAME));
    }

    public static Optional<ServantOrder> boundServantOrder(ItemStack stack) {
        CompoundTag tag = customData(stack);
        if (!tag.contains(TAG_SERVANT_ORDER) || tag.getString(TAG_SERVANT_ORDER).isBlank()) {
            return Optional.empty();
        }

        ServantOrder order = ServantOrder.fromSerializedName(tag.getString(TAG_SERVANT_ORDER));
        // A stored PRISONER order is reported as absent, so recoveredServantOrder substitutes its
        // default instead.
        return order == ServantOrder.PRISONER ? Optional.empty() : Optional.of(order);
    }

    /**
     * Example: with no usable stored order, a reinforced easement seal gives ASSISTANT and any
     * other seal gives FOLLOW; a stored ASSISTANT is returned as is.
     */
    public static ServantOrder recoveredServantOrder(ItemStack stack) {
        return boundServantOrder(stack).orElseGet(() -> ServantItems.isReinforcedEasementSeal(stack)
            ? ServantOrder.ASSISTANT
            : ServantOrder.FOLLOW);
    }

    /**
     * Unbound stacks add no lines, and the servant UUID line appears only when the tooltip flag is
     * advanced.
     */
    public static void appendTooltip(ItemStack stack, List<Component> tooltip, TooltipFlag flag) {
        if (!isBound(stack)) {
            return;
        }

        String servantName = boundServantName(stack).orElse("Unknown");
        tooltip.add(Component.translatable("tooltip.servant.seal.enslaves", servantName)
            .withStyle(ChatFormatting.LIGHT_PURPLE));

        if (flag.isAdvanced()) {
            boundServantUuid(stack).ifPresent(uuid -> tooltip.add(Component.translatable(
                "tooltip.servant.seal.servant_uuid",
                uuid.toString()
            ).withStyle(ChatFormatting.DARK_GRAY)));
        }
    }

    public static boolean canStartOwnershipTransfer(ItemStack stack, ServerPlayer newOwner) {
        Optional<ServantEntity> servant = findTransferTarget(stack, newOwner);
        // The claim check runs with messages enabled, so a refused player is told why.
        return servant.isPresent() && servant.orElseThrow().canAcceptBindingSealClaim(newOwner, stack, true);
    }

    /**
     * The acceptance decision is left entirely to transferOwnershipFromBindingSeal, whose result
     * is returned.
     */
    public static boolean transferOwnership(ItemStack stack, ServerPlayer newOwner) {
        Optional<ServantEntity> servant = findTransferTarget(stack, newOwner);
        if (servant.isEmpty()) {
            return false;
        }
        return servant.orElseThrow().transferOwnershipFromBindingSeal(newOwner, stack);
    }

    /**
     * Order of checks: the stack itself, then a living servant (recover or claim), and only when
     * no servant is loaded, restoration from the recovery record.
     */
    public static boolean canUseBoundSeal(ItemStack stack, ServerPlayer player) {
        if (!canUseSingleBoundSeal(stack, player, true)) {
            return false;
        }

        UUID servantUuid = boundServantUuid(stack).orElse(null);
        Optional<ServantEntity> servant = findServant(player, servantUuid);
        if (servant.isPresent()) {
            ServantEntity target = servant.orElseThrow();
            // Silent checks come first, so a servant that passes either one sends the player no
            // message.
            if (target.canRecoverFromBindingSeal(player, stack, false)
                || target.canAcceptBindingSealClaim(player, stack, false)) {
                return true;
            }
            // Both silent checks failed; repeat them with messages so the player is told why.
            return target.canRecoverFromBindingSeal(player, stack, true)
                || target.canAcceptBindingSealClaim(player, stack, true);
        }

        return canRestoreMissingServant(stack, player, true);
    }

    /**
     * The checks are repeated at finish time because the servant or the seal can change during the
     * use duration between canUseBoundSeal and this call.
     */
    public static boolean useBoundSeal(ItemStack stack, ServerPlayer player) {
        if (!canUseSingleBoundSeal(stack, player, true)) {
            return false;
        }

        UUID servantUuid = boundServantUuid(stack).orElse(null);
        Optional<ServantEntity> servant = findServant(player, servantUuid);
        if (servant.isPresent()) {
            ServantEntity target = servant.orElseThrow();
            // Recovery is preferred whenever the silent check allows it; otherwise the call falls
            // through to an ownership transfer.
            return target.canRecoverFromBindingSeal(player, stack, false)
                ? target.recoverFromBindingSeal(player, stack)
                : target.transferOwnershipFromBindingSeal(player, stack);
        }

        return restoreMissingServantFromSeal(stack, player);
    }


    private static boolean canUseSingleBoundSeal(ItemStack stack, ServerPlayer player, boolean sendMessages) {
        if (stack.isEmpty() || player == null || !isBound(stack) || boundServantUuid(stack).isEmpty()) {
            // A message is sent only to a non-null player, since the player is the only recipient.
            if (sendMessages && player != null) {
                player.sendSystemMessage(Component.translatable("message.servant.binding_seal.invalid"));
            }
            return false;
        }
        // Stacked seals are refused, so one use maps to one servant and consumeSeal's shrink(1)
        // removes exactly the seal that was used.
        if (stack.getCount() != 1) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.binding_seal.stack_count"));
            }
            return false;
        }
        return true;
    }

    private static boolean canRestoreMissingServant(ItemStack stack, ServerPlayer player, boolean sendMessages) {
        Optional<UUID> servantUuid = boundServantUuid(stack);
        if (servantUuid.isEmpty()) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.binding_seal.invalid"));
            }
            return false;
        }

        Optional<UUID> ownerUuid = boundOwnerUuid(stack);
        // A stored owner must equal the player; a seal without an owner skips this check.
        if (ownerUuid.isPresent() && !ownerUuid.orElseThrow().equals(player.getUUID())) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.not_owner"));
            }
            return false;
        }

        // Without a recovery record for this UUID there is nothing to respawn.
        Optional<ServantRecoveryData.RecoveryRecord> recovery = ServantRecoveryData.get(player.serverLevel())
            .find(servantUuid.orElseThrow());
        if (recovery.isEmpty()) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.binding_seal.no_recovery"));
            }
            return false;
        }
        UUID bindingToken = boundBindingToken(stack).orElse(null);
        // The stack's token is passed as null when absent, and the record's matches method decides
        // the result in that case.
        if (!recovery.orElseThrow().matches(player.getUUID(), bindingToken)) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.binding_seal.invalid"));
            }
            return false;
        }
        ServantOrder order = recovery.orElseThrow().order();
        // Restoring an assistant is refused with the assistant-limit message when
        // ownerHasAssistant returns true for this player and servant UUID.
        if (order == ServantOrder.ASSISTANT
            && ServantEntity.ownerHasAssistant(player.serverLevel(), player.getUUID(), servantUuid.orElseThrow())) {
            if (sendMessages) {
                player.sendSystemMessage(Component.translatable("message.servant.assistant_limit"));
            }
            return false;
        }

        return true;
    }

    private static boolean restoreMissingServantFromSeal(ItemStack stack, ServerPlayer player) {
        if (!canRestoreMissingServant(stack, player, true)) {
            return false;
        }

        ServerLevel level = player.serverLevel();
        UUID servantUuid = boundServantUuid(stack).orElseThrow();
        ServantRecoveryData recoveryData = ServantRecoveryData.get(level);
        // The record is fetched and matched again because the helper above returns only a boolean.
        // Any failure here is reported as no_recovery.
        ServantRecoveryData.RecoveryRecord recovery = recoveryData.find(servantUuid).orElse(null);
        if (recovery == null || !recovery.matches(player.getUUID(), boundBindingToken(stack).orElse(null))) {
            player.sendSystemMessage(Component.translatable("message.servant.binding_seal.no_recovery"));
            return false;
        }

        ServantOrder order = recovery.order();
        // The record's order picks the entity type: ASSISTANT gives the assistant type, and every
        // other order gives the plain servant type.
        EntityType<ServantEntity> entityType = order == ServantOrder.ASSISTANT
            ? ServantEntityTypes.ASSISTANT.get()
            : ServantEntityTypes.SERVANT.get();
        ServantEntity servant = new ServantEntity(entityType, level);
        // The UUID is set before spawning so the respawned entity matches the seal, and later
        // findServant and isBoundTo lookups find it.
        servant.setUUID(servantUuid);
        servant.initializeRecoveredFromBindingSeal(player, stack, order, recovery.name());

        Vec3 targetPosition = ServantEntity.findSafeRecallPositionNear(player, level);
        servant.moveTo(targetPosition.x(), targetPosition.y(), targetPosition.z(), player.getYRot(), 0.0F);
        // If the level refuses the entity, the method returns before the snapshot, record removal
        // and consumption, so the record and the seal both remain.
        if (!level.addFreshEntity(servant)) {
            player.sendSystemMessage(Component.translatable("message.servant.unavailable"));
            return false;
        }

        // The snapshot is applied only after a successful spawn. The record is then removed and
        // the seal consumed, so one record restores at most once.
        servant.restoreRecoverySnapshot(recovery.snapshot());
        recoveryData.remove(servantUuid);
        consumeSeal(stack, player);
        player.sendSystemMessage(Component.translatable("message.servant.binding_seal.restored", servant.getServantName()));
        return true;
    }

    public static void consumeSeal(ItemStack stack, ServerPlayer player) {
        // Instabuild (creative) players keep the seal; otherwise exactly one item is removed.
        if (stack.isEmpty() || player == null || player.getAbilities().instabuild) {
            return;
        }
        stack.shrink(1);
    }

    private static Optional<ServantEntity> findTransferTarget(ItemStack stack, ServerPlayer newOwner) {
        // Empty, unbound or ownerless calls return empty without a message; only the stack-count
        // and not-found cases notify the player.
        if (stack.isEmpty() || newOwner == null || !isBound(stack)) {
            return Optional.empty();
        }

        if (stack.getCount() != 1) {
            newOwner.sendSystemMessage(Component.translatable("message.servant.binding_seal.stack_count"));
            return Optional.empty();
        }

        Optional<UUID> servantUuid = boundServantUuid(stack);
        if (servantUuid.isEmpty()) {
            return Optional.empty();
        }

        Optional<ServantEntity> servant = findServant(newOwner, servantUuid.orElseThrow());
        if (servant.isEmpty()) {
            newOwner.sendSystemMessage(Component.translatable("message.servant.binding_seal.servant_not_found"));
        }
        return servant;
    }

    public static boolean isSealItem(ItemStack stack) {
        // The instanceof test also accepts subclasses such as ReinforcedEasementSealItem.
        return stack.getItem() instanceof ServantSealItem;
    }

    private static CompoundTag customData(ItemStack stack) {
        // A stack without the component yields an empty tag, so readers see missing keys and
        // getBoolean gives false.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    // Searches every loaded dimension for a living servant with the given UUID.
    private static Optional<ServantEntity> findServant(ServerPlayer player, UUID servantUuid) {
        // Outside a ServerLevel (client side) no search is made.
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }

        // The scan is linear over every entity in every level. The first living match wins, and
        // dead entities with the same UUID are skipped.
        for (ServerLevel level : serverLevel.getServer().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof ServantEntity servant
                    && servant.isAlive()
                    && servantUuid.equals(servant.getUUID())) {
                    return Optional.of(servant);
                }
            }
        }
        return Optional.empty();
    }
}
