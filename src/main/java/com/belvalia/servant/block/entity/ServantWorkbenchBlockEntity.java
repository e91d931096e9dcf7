/*
 * Stores the state of a servant workbench. This covers an owner, up to MAX_WORKER_SLOTS servant
 * UUIDs each paired with a task, a cubic work area set by a radius and an X/Z offset from the
 * bench, an ordered list of deposit container positions, and an active flag. The tier of the block
 * decides how many worker slots are used and the largest allowed radius. Getters re-clamp the
 * stored radius and offsets against the current tier, so out-of-range stored values are never
 * exposed. Methods that take no slot argument act on slot 0. Saving writes both per-slot and
 * single-worker keys, and loading prefers the per-slot keys, falling back to the single-worker
 * ones.
 */
package com.belvalia.servant.block.entity;

import com.belvalia.servant.block.ServantWorkbenchBlock;
import com.belvalia.servant.block.ServantWorkbenchTier;
import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.registry.ServantBlockEntityTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServantWorkbenchBlockEntity extends BlockEntity {
    public static final int DEFAULT_WORK_RADIUS = 16;
    /**
     * Limit shared by addDepositContainerPos, addLoadedDepositContainerPos and
     * readDepositContainerPositions.
     */
    public static final int MAX_DEPOSIT_CONTAINERS = 32;
    /**
     * Size of the two slot arrays; only the first getMaxWorkerSlots entries are scanned, saved or
     * changed by slot methods.
     */
    public static final int MAX_WORKER_SLOTS = 5;

    private final UUID[] assignedServantUuids = new UUID[MAX_WORKER_SLOTS];
    /**
     * Index-aligned with assignedServantUuids. The constructor, the setters and loading store NONE
     * instead of leaving an entry null.
     */
    private final WorkbenchTask[] workerTasks = new WorkbenchTask[MAX_WORKER_SLOTS];
    private UUID ownerUuid;
    /**
     * An empty string stands for an unknown name; getOwnerName reports it as "Unknown".
     */
    private String ownerName = "";
    /**
     * A value of 0 or less means "use the tier maximum", which getWorkRadius applies.
     */
    private int workRadius;
    /**
     * Offset of the work center from the bench on each axis, kept within plus or minus the
     * effective radius.
     */
    private int workAreaOffsetX;
    private int workAreaOffsetZ;
    /**
     * Order is kept: the first entry doubles as the single deposit chest.
     */
    private final List<BlockPos> depositContainerPositions = new ArrayList<>();
    private boolean active;

    public ServantWorkbenchBlockEntity(final BlockPos worldPosition, final BlockState blockState) {
        super(ServantBlockEntityTypes.SERVANT_WORKBENCH.get(), worldPosition, blockState);
        Arrays.fill(this.workerTasks, WorkbenchTask.NONE);
    }

    public void setOwnerUuidIfMissing(final UUID ownerUuid) {
        this.setOwnerIfMissing(ownerUuid, "");
    }

    /**
     * The owner can only be set once; later calls and null UUIDs are ignored. A null name is
     * stored as an empty string.
     */
    public void setOwnerIfMissing(final UUID ownerUuid, final String ownerName) {
        if (this.ownerUuid != null || ownerUuid == null) {
            return;
        }

        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName == null ? "" : ownerName;
        this.setChanged();
    }

    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    public String getOwnerName() {
        return this.ownerName.isBlank() ? "Unknown" : this.ownerName;
    }

    public boolean hasOwner() {
        return this.ownerUuid != null;
    }

    /**
     * Returns false for a null UUID and when there is no owner.
     */
    public boolean isOwner(final UUID playerUuid) {
        return playerUuid != null && playerUuid.equals(this.ownerUuid);
    }

    /**
     * Slot-0 shorthands for code that handles only one worker.
     */
    public UUID getAssignedServantUuid() {
        return this.getAssignedServantUuid(0);
    }

    public void setAssignedServantUuid(final UUID assignedServantUuid) {
        this.setAssignedServantUuid(0, assignedServantUuid);
    }

    public void clearAssignedServantUuid() {
        this.clearWorkerSlot(0);
    }

    public UUID getAssignedServantUuid(final int slot) {
        return this.isValidWorkerSlot(slot) ? this.assignedServantUuids[slot] : null;
    }

    /**
     * A servant can hold only one slot. Assigning it here empties any other slot it held and
     * resets that slot's task. Example: a servant in slot 2 assigned to slot 0 leaves slot 2 empty
     * with NONE, while slot 0 keeps whatever task it already had.
     */
    public void setAssignedServantUuid(final int slot, final UUID assignedServantUuid) {
        if (!this.isValidWorkerSlot(slot)) {
            return;
        }

        if (assignedServantUuid != null) {
            for (int index = 0; index < this.getMaxWorkerSlots(); index++) {
                if (index != slot && assignedServantUuid.equals(this.assignedServantUuids[index])) {
                    this.assignedServantUuids[index] = null;
                    this.workerTasks[index] = WorkbenchTask.NONE;
                }
            }
        }

        this.assignedServantUuids[slot] = assignedServantUuid;
        // Clearing a slot with null also resets its task; a non-null assignment leaves the slot's
        // existing task in place.
        if (assignedServantUuid == null) {
            this.workerTasks[slot] = WorkbenchTask.NONE;
        }
        this.setChanged();
    }

    public void clearWorkerSlot(final int slot) {
        if (!this.isValidWorkerSlot(slot)) {
            return;
        }

        this.assignedServantUuids[slot] = null;
        this.workerTasks[slot] = WorkbenchTask.NONE;
        this.setChanged();
    }

    public int getWorkRadius() {
        // Stored values of 0 or less become the tier maximum, then the result is clamped to
        // 1..max. Example: with a tier maximum of 24, a stored 0 gives 24 and a stored 40 gives
        // 24.
        return this.clampWorkRadius(this.workRadius <= 0 ? this.getMaxWorkRadius() : this.workRadius);
    }

    public void setWorkRadius(final int workRadius) {
        final int clampedRadius = this.clampWorkRadius(workRadius);
        boolean changed = false;

        if (this.workRadius != clampedRadius) {
            this.workRadius = clampedRadius;
            changed = true;
        }

        // Shrinking the radius can leave the offsets out of range, so they are clamped again.
        // Example: radius 10 reduced to 4 moves an offset of 9 to 4.
        final int clampedOffsetX = this.clampWorkAreaOffset(this.workAreaOffsetX);
        final int clampedOffsetZ = this.clampWorkAreaOffset(this.workAreaOffsetZ);
        if (this.workAreaOffsetX != clampedOffsetX || this.workAreaOffsetZ != clampedOffsetZ) {
            this.workAreaOffsetX = clampedOffsetX;
            this.workAreaOffsetZ = clampedOffsetZ;
            changed = true;
        }

        if (changed) {
            this.setChanged();
        }
    }

    public int getWorkAreaOffsetX() {
        return this.clampWorkAreaOffset(this.workAreaOffsetX);
    }

    public int getWorkAreaOffsetZ() {
        return this.clampWorkAreaOffset(this.workAreaOffsetZ);
    }

    /**
     * Because the offset never exceeds the radius, the bench itself always lies inside the work
     * area.
     */
    public int getMaxWorkAreaOffset() {
        return this.getWorkRadius();
    }

    public BlockPos getWorkCenter() {
        return this.worldPosition.offset(this.getWorkAreaOffsetX(), 0, this.getWorkAreaOffsetZ());
    }

    public void setWorkAreaOffset(final int offsetX, final int offsetZ) {
        final int clampedOffsetX = this.clampWorkAreaOffset(offsetX);
        final int clampedOffsetZ = this.clampWorkAreaOffset(offsetZ);
        if (this.workAreaOffsetX == clampedOffsetX && this.workAreaOffsetZ == clampedOffsetZ) {
            return;
        }

        this.workAreaOffsetX = clampedOffsetX;
        this.workAreaOffsetZ = clampedOffsetZ;
        this.setChanged();
    }

    public ServantWorkbenchTier getTier() {
        // Any block that is not a ServantWorkbenchBlock is treated as BASIC tier.
        return this.getBlockState().getBlock() instanceof ServantWorkbenchBlock workbenchBlock
                ? workbenchBlock.tier()
                : ServantWorkbenchTier.BASIC;
    }

    public int getMaxWorkerSlots() {
        return this.getTier().maxWorkers();
    }

    public int getMaxWorkRadius() {
        return this.getTier().maxWorkRadius();
    }

    /**
     * The valid range depends on the current tier, so whether a slot index is valid changes when
     * the block's tier changes.
     */
    public boolean isValidWorkerSlot(final int slot) {
        return slot >= 0 && slot < this.getMaxWorkerSlots();
    }

    /**
     * Returns -1 when the UUID is null or is not found among the active slots.
     */
    public int getSlotForServant(final UUID servantUuid) {
        if (servantUuid == null) {
            return -1;
        }

        for (int index = 0; index < this.getMaxWorkerSlots(); index++) {
            if (servantUuid.equals(this.assignedServantUuids[index])) {
                return index;
            }
        }
        return -1;
    }

    public boolean isAssignedServant(final UUID servantUuid) {
        return this.getSlotForServant(servantUuid) >= 0;
    }

    public WorkbenchTask getTaskForServant(final UUID servantUuid) {
        final int slot = this.getSlotForServant(servantUuid);
        return slot < 0 ? WorkbenchTask.NONE : this.getCurrentTask(slot);
    }

    /**
     * A worker counts as runnable only when its slot has both a servant and a task other than
     * NONE.
     */
    public boolean hasRunnableWorker() {
        for (int index = 0; index < this.getMaxWorkerSlots(); index++) {
            if (this.assignedServantUuids[index] != null && this.workerTasks[index] != WorkbenchTask.NONE) {
                return true;
            }
        }
        return false;
    }

    public Optional<BlockPos> getDepositChestPos() {
        return this.depositContainerPositions.stream().findFirst();
    }

    /**
     * Replaces the whole list; a null argument leaves the list empty.
     */
    public void setDepositChestPos(final BlockPos depositChestPos) {
        this.depositContainerPositions.clear();
        this.addLoadedDepositContainerPos(depositChestPos);
        this.setChanged();
    }

    public List<BlockPos> getDepositContainerPositions() {
        return List.copyOf(this.depositContainerPositions);
    }

    public boolean hasDepositContainerPos(final BlockPos depositContainerPos) {
        return depositContainerPos != null && this.depositContainerPositions.contains(depositContainerPos.immutable());
    }

    public boolean addDepositContainerPos(final BlockPos depositContainerPos) {
        // Checks the limit before checking for duplicates. A position that is already listed
        // returns true, unless the list is full, in which case it returns false.
        if (depositContainerPos == null || this.depositContainerPositions.size() >= MAX_DEPOSIT_CONTAINERS) {
            return false;
        }

        // Stored as an immutable copy, so later changes to a mutable position passed by the caller
        // do not move the entry.
        final BlockPos immutablePos = depositContainerPos.immutable();
        if (!this.depositContainerPositions.contains(immutablePos)) {
            this.depositContainerPositions.add(immutablePos);
            this.setChanged();
        }
        return true;
    }

    public boolean removeDepositContainerPos(final BlockPos depositContainerPos) {
        if (depositContainerPos == null) {
            return false;
        }

        final boolean removed = this.depositContainerPositions.remove(depositContainerPos.immutable());
        if (removed) {
            this.setChanged();
        }
        return removed;
    }

    /**
     * Tests a cube around the work center, using the same radius on every axis. Example: with
     * radius 16 and center (0,64,0), the position (16,80,-16) is inside and (17,64,0) is outside.
     */
    public boolean isInsideWorkRadius(final BlockPos pos) {
        if (pos == null) {
            return false;
        }

        final BlockPos center = this.getWorkCenter();
        final int dx = pos.getX() - center.getX();
        final int dy = Math.abs(pos.getY() - center.getY());
        final int dz = pos.getZ() - center.getZ();
        final int radius = this.getWorkRadius();
        return Math.abs(dx) <= radius && dy <= radius && Math.abs(dz) <= radius;
    }

    public WorkbenchTask getCurrentTask() {
        return this.getCurrentTask(0);
    }

    public void setCurrentTask(final WorkbenchTask currentTask) {
        this.setCurrentTask(0, currentTask);
    }

    public WorkbenchTask getCurrentTask(final int slot) {
        return this.isValidWorkerSlot(slot) ? this.workerTasks[slot] : WorkbenchTask.NONE;
    }

    public void setCurrentTask(final int slot, final WorkbenchTask currentTask) {
        if (!this.isValidWorkerSlot(slot)) {
            return;
        }

        this.workerTasks[slot] = currentTask == null ? WorkbenchTask.NONE : currentTask;
        this.setChanged();
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Marks the entity changed even when the value is unchanged.
     */
    public void setActive(final boolean active) {
        this.active = active;
        this.setChanged();
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Slot 0 is also written under the single-worker keys that loadAdditional reads when
        // workerSlotCount is absent.
        this.putUuid(tag, "assignedServantUuid", this.getAssignedServantUuid());
        this.putUuid(tag, "ownerUuid", this.ownerUuid);
        tag.putString("ownerName", this.ownerName);
        // Saves the clamped values from the getters, so a stored radius of 0 is written as the
        // tier maximum.
        tag.putInt("workRadius", this.getWorkRadius());
        tag.putInt("workAreaOffsetX", this.getWorkAreaOffsetX());
        tag.putInt("workAreaOffsetZ", this.getWorkAreaOffsetZ());
        tag.putString("currentTask", this.getCurrentTask().serializedName());
        // One UUID key and one task key are written per tier slot; the UUID key is left out for an
        // empty slot, but the task key is always written.
        tag.putInt("workerSlotCount", this.getMaxWorkerSlots());
        for (int index = 0; index < this.getMaxWorkerSlots(); index++) {
            final String key = "worker" + index;
            this.putUuid(tag, key + "Uuid", this.assignedServantUuids[index]);
            tag.putString(key + "Task", this.workerTasks[index].serializedName());
        }
        tag.putInt("depositContainerCount", this.depositContainerPositions.size());
        for (int index = 0; index < this.depositContainerPositions.size(); index++) {
            final BlockPos depositContainerPos = this.depositContainerPositions.get(index);
            final String key = "depositContainer" + index;
            tag.putInt(key + "X", depositContainerPos.getX());
            tag.putInt(key + "Y", depositContainerPos.getY());
            tag.putInt(key + "Z", depositContainerPos.getZ());
        }
        // The first container is also saved under the depositChest keys, which loading uses only
        // when no indexed container is read.
        if (!this.depositContainerPositions.isEmpty()) {
            final BlockPos legacyDepositChestPos = this.depositContainerPositions.getFirst();
            tag.putInt("depositChestX", legacyDepositChestPos.getX());
            tag.putInt("depositChestY", legacyDepositChestPos.getY());
            tag.putInt("depositChestZ", legacyDepositChestPos.getZ());
        }
        tag.putBoolean("active", this.active);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Reset first, so slots that are absent from the tag end up empty instead of keeping
        // earlier values.
        Arrays.fill(this.assignedServantUuids, null);
        Arrays.fill(this.workerTasks, WorkbenchTask.NONE);
        this.ownerUuid = tag.contains("ownerUuid")
                ? parseUuid(tag.getString("ownerUuid")).orElse(null)
                : null;
        this.ownerName = tag.contains("ownerName") ? tag.getString("ownerName") : "";
        // A missing key means the tier maximum. This must run before the offsets are read, because
        // clampWorkAreaOffset reads the radius set here.
        this.workRadius = tag.contains("workRadius")
                ? this.clampWorkRadius(tag.getInt("workRadius"))
                : this.getMaxWorkRadius();
        this.workAreaOffsetX = tag.contains("workAreaOffsetX")
                ? this.clampWorkAreaOffset(tag.getInt("workAreaOffsetX"))
                : 0;
        this.workAreaOffsetZ = tag.contains("workAreaOffsetZ")
                ? this.clampWorkAreaOffset(tag.getInt("workAreaOffsetZ"))
                : 0;
        // The per-slot format is used when the count key is present; otherwise only slot 0 is
        // restored, taking its task from currentTask or, failing that, selectedTask.
        if (tag.contains("workerSlotCount")) {
            this.readWorkerSlots(tag);
        } else {
            this.assignedServantUuids[0] = tag.contains("assignedServantUuid")
                    ? parseUuid(tag.getString("assignedServantUuid")).orElse(null)
                    : null;
            final String taskName = tag.contains("currentTask")
                    ? tag.getString("currentTask")
                    : tag.contains("selectedTask") ? tag.getString("selectedTask") : null;
            this.workerTasks[0] = WorkbenchTask.fromSerializedName(taskName);
        }
        this.depositContainerPositions.clear();
        this.readDepositContainerPositions(tag);
        // The single depositChest position is used only when no indexed container was read.
        if (this.depositContainerPositions.isEmpty()) {
            readDepositChestPos(tag).ifPresent(this::addLoadedDepositContainerPos);
        }
        // A missing key means inactive.
        this.active = tag.contains("active") && tag.getBoolean("active");
    }

    private void readWorkerSlots(final CompoundTag tag) {
        // The count is capped at the array size, not at the tier, so every stored slot up to
        // MAX_WORKER_SLOTS is restored.
        final int count = Math.min(tag.getInt("workerSlotCount"), MAX_WORKER_SLOTS);
        for (int index = 0; index < count; index++) {
            final String key = "worker" + index;
            this.assignedServantUuids[index] = tag.contains(key + "Uuid")
                    ? parseUuid(tag.getString(key + "Uuid")).orElse(null)
                    : null;
            this.workerTasks[index] = WorkbenchTask.fromSerializedName(
                    tag.contains(key + "Task") ? tag.getString(key + "Task") : null
            );
            // A slot with a missing or unparseable UUID gets NONE, so a task never sits in an
            // empty slot.
            if (this.assignedServantUuids[index] == null) {
                this.workerTasks[index] = WorkbenchTask.NONE;
            }
        }
    }

    private int clampWorkRadius(final int radius) {
        // The result is never below 1, even for zero or negative input. Example: with a maximum of
        // 16, the input 0 gives 1 and the input 20 gives 16.
        return Math.max(1, Math.min(radius, this.getMaxWorkRadius()));
    }

    private int clampWorkAreaOffset(final int offset) {
        final int maxOffset = this.getMaxWorkAreaOffset();
        // The range is plus or minus the effective radius. Example: with radius 8, the input -12
        // gives -8.
        return Math.max(-maxOffset, Math.min(offset, maxOffset));
    }

    private void putUuid(final CompoundTag tag, final String key, final UUID uuid) {
        // A null UUID is simply not written, and loading reads the missing key back as null.
        if (uuid != null) {
            tag.putString(key, uuid.toString());
        }
    }

    private static Optional<UUID> parseUuid(final String value) {
        try {
            return Optional.of(UUID.fromString(value));
        } catch (final IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    private static Optional<BlockPos> readDepositChestPos(final CompoundTag tag) {
        if (tag.contains("depositChestX") && tag.contains("depositChestY") && tag.contains("depositChestZ")) {
            return Optional.of(new BlockPos(tag.getInt("depositChestX"), tag.getInt("depositChestY"), tag.getInt("depositChestZ")));
        }
        return Optional.empty();
    }

    private void readDepositContainerPositions(final CompoundTag tag) {
        // A missing count means 0, and the count is capped at MAX_DEPOSIT_CONTAINERS; an entry
        // missing any coordinate is skipped.
        final int count = Math.min(tag.contains("depositContainerCount") ? tag.getInt("depositContainerCount") : 0, MAX_DEPOSIT_CONTAINERS);
        for (int index = 0; index < count; index++) {
            final String key = "depositContainer" + index;
            if (tag.contains(key + "X") && tag.contains(key + "Y") && tag.contains(key + "Z")) {
                this.addLoadedDepositContainerPos(new BlockPos(tag.getInt(key + "X"), tag.getInt(key + "Y"), tag.getInt(key + "Z")));
            }
        }
    }

    /**
     * Same limit and duplicate rules as addDepositContainerPos, but without setChanged. Loading
     * needs no dirty mark, and setDepositChestPos marks the change itself.
     */
    private void addLoadedDepositContainerPos(final BlockPos depositContainerPos) {
        if (depositContainerPos == null || this.depositContainerPositions.size() >= MAX_DEPOSIT_CONTAINERS) {
            return;
        }

        final BlockPos immutablePos = depositContainerPos.immutable();
        if (!this.depositContainerPositions.contains(immutablePos)) {
            this.depositContainerPositions.add(immutablePos);
        }
    }
}
