/*
 * Tracks how many charges a mining deposit has left, a cooldown that counts down once the charges
 * run out, and an optional claim by one servant UUID. extractCharge removes one charge. When the
 * count reaches zero, startCooldown drops the claim and switches the block's DEPLETED property on.
 * serverTick then counts the cooldown down, and refill restores the charges and switches DEPLETED
 * off again. All of this state is saved to NBT, and the same tag is sent to clients through the
 * update packet and the update tag.
 */
package com.belvalia.servant.block.entity;

import com.belvalia.servant.block.MiningDepositBlock;
import com.belvalia.servant.block.MiningDepositType;
import com.belvalia.servant.registry.ServantBlockEntityTypes;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MiningDepositBlockEntity extends BlockEntity {
    /**
     * Taken from the block in the constructor; loadAdditional may replace it with the saved type
     * name.
     */
    private MiningDepositType depositType;
    private int remainingCharges;
    private int cooldownTicks;

    /**
     * Null means unclaimed; both startCooldown and refill reset it to null.
     */
    private UUID claimedByServantUuid;

    public MiningDepositBlockEntity(final BlockPos pos, final BlockState blockState) {
        super(ServantBlockEntityTypes.MINING_DEPOSIT.get(), pos, blockState);
        this.depositType = depositTypeFromState(blockState);
        // A newly created deposit starts full at its type's maxCharges.
        this.remainingCharges = this.depositType.maxCharges();
    }

    public MiningDepositType depositType() {
        return this.depositType;
    }

    public int remainingCharges() {
        return this.remainingCharges;
    }

    public int maxCharges() {
        return this.depositType.maxCharges();
    }

    public int cooldownTicks() {
        return this.cooldownTicks;
    }

    public boolean isDepleted() {
        // Either condition blocks extraction; a loaded tag can hold a positive charge count
        // together with a running cooldown, so both are checked.
        return this.remainingCharges <= 0 || this.cooldownTicks > 0;
    }

    public Optional<UUID> claimedByServantUuid() {
        return Optional.ofNullable(this.claimedByServantUuid);
    }

    public boolean claim(final UUID servantUuid) {
        // Fails for a null UUID or when a different servant holds the claim; the current holder
        // claiming again succeeds and returns true.
        if (servantUuid == null || this.claimedByServantUuid != null && !this.claimedByServantUuid.equals(servantUuid)) {
            return false;
        }

        this.claimedByServantUuid = servantUuid;
        this.setChanged();
        return true;
    }

    public void releaseClaim(final UUID servantUuid) {
        // Only the current holder can release; a call with any other UUID is silently ignored.
        if (servantUuid == null || !servantUuid.equals(this.claimedByServantUuid)) {
            return;
        }

        this.claimedByServantUuid = null;
        this.setChanged();
    }

    public boolean extractCharge() {
        if (this.isDepleted()) {
            return false;
        }

        // After the isDepleted check the count is at least 1, so Math.max is only a floor.
        // Example: 1 charge becomes 0, which starts the cooldown below.
        this.remainingCharges = Math.max(0, this.remainingCharges - 1);
        if (this.remainingCharges == 0) {
            this.startCooldown();
        }

        this.setChanged();
        this.syncToClient();
        return true;
    }

    /**
     * Also drops any claim and clears DEPLETED, so a refilled deposit is open to any servant.
     */
    public void refill() {
        this.remainingCharges = this.depositType.maxCharges();
        this.cooldownTicks = 0;
        this.claimedByServantUuid = null;
        this.setDepletedBlockState(false);
        this.setChanged();
        this.syncToClient();
    }

    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final MiningDepositBlockEntity deposit) {
        // Ticks do nothing unless a cooldown is running.
        if (deposit.cooldownTicks <= 0) {
            return;
        }

        deposit.cooldownTicks--;
        // Example: a cooldown of 1 becomes 0 here and triggers refill, which already syncs, so the
        // method returns before the periodic sync.
        if (deposit.cooldownTicks <= 0) {
            deposit.refill();
            return;
        }

        // Sends the remaining cooldown to clients every 20 ticks instead of every tick. Example: a
        // 100-tick cooldown syncs at 80, 60, 40 and 20.
        if (deposit.cooldownTicks % 20 == 0) {
            deposit.setChanged();
            deposit.syncToClient();
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("depositType", this.depositType.serializedName());
        tag.putInt("remainingCharges", this.remainingCharges);
        tag.putInt("cooldownTicks", this.cooldownTicks);
        // The key is left out when unclaimed; loadAdditional reads a missing key as unclaimed.
        if (this.claimedByServantUuid != null) {
            tag.putString("claimedByServantUuid", this.claimedByServantUuid.toString());
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Falls back to the block's own type when the key is missing or the name is not
        // recognised.
        this.depositType = tag.contains("depositType")
                ? MiningDepositType.fromSerializedName(tag.getString("depositType")).orElseGet(() -> depositTypeFromState(this.getBlockState()))
                : depositTypeFromState(this.getBlockState());
        // Clamps to the range 0..maxCharges, and a missing key means full. Example: a saved 12
        // with a max of 8 loads as 8; a saved -3 loads as 0.
        this.remainingCharges = Math.max(0, Math.min(tag.contains("remainingCharges") ? tag.getInt("remainingCharges") : this.depositType.maxCharges(), this.depositType.maxCharges()));
        // Negative saved cooldowns load as 0, which means no cooldown.
        this.cooldownTicks = Math.max(0, tag.contains("cooldownTicks") ? tag.getInt("cooldownTicks") : 0);
        // A malformed UUID string loads as unclaimed rather than failing the load.
        this.claimedByServantUuid = tag.contains("claimedByServantUuid")
                ? parseUuid(tag.getString("claimedByServantUuid")).orElse(null)
                : null;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider provider) {
        // Clients receive the same custom fields that are saved, so they see charges, cooldown and
        // claim.
        return this.saveCustomOnly(provider);
    }

    private void startCooldown() {
        // A depleted deposit is always left unclaimed.
        this.cooldownTicks = this.depositType.cooldownTicks();
        this.claimedByServantUuid = null;
        this.setDepletedBlockState(true);
        this.syncToClient();
    }

    private void setDepletedBlockState(final boolean depleted) {
        // Without a level there is no block to change, for example before the entity is placed.
        if (this.level == null) {
            return;
        }

        final BlockState currentState = this.getBlockState();
        if (!currentState.hasProperty(MiningDepositBlock.DEPLETED)) {
            return;
        }

        final boolean currentlyDepleted = currentState.getValue(MiningDepositBlock.DEPLETED);
        // Writes the block only when the property actually differs, which avoids redundant block
        // updates.
        if (currentlyDepleted != depleted) {
            this.level.setBlock(this.worldPosition, currentState.setValue(MiningDepositBlock.DEPLETED, depleted), Block.UPDATE_ALL);
        }
    }

    private void syncToClient() {
        // Only the server sends updates; on the client this is a no-op.
        if (this.level == null || this.level.isClientSide()) {
            return;
        }
        final BlockState state = this.getBlockState();
        this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
    }

    private static MiningDepositType depositTypeFromState(final BlockState state) {
        // Any block that is not a MiningDepositBlock is treated as COAL.
        return state.getBlock() instanceof MiningDepositBlock depositBlock
                ? depositBlock.depositType()
                : MiningDepositType.COAL;
    }

    /**
     * Returns empty instead of throwing when the string is not a valid UUID.
     */
    private static Optional<UUID> parseUuid(final String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (final IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
