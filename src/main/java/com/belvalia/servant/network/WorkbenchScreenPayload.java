/*
 * Carries the state of one workbench from the server to the client screen as a custom payload:
 * block position, owner, work area radius and offsets, worker slots, deposit containers and the
 * servants offered for assignment. The compact constructor normalizes every instance by replacing
 * nulls with defaults, clamping the work area and wrapping lists with List.copyOf, so both the
 * sent and the decoded copy obey the same ranges. CODEC pairs write with the private buffer
 * constructor, and the two must handle fields in exactly the same order. Lists are truncated on
 * write and bounded on read by the same limits, and the nested WorkerSlot and ServantOption
 * records encode themselves with the same string limits.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.Servant;
import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.entity.OriginType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WorkbenchScreenPayload(
        BlockPos workbenchPos,
        String ownerName,
        boolean hasAssignedServant,
        UUID assignedServantUuid,
        String assignedServantName,
        int workRadius,
        int maxWorkRadius,
        int workAreaOffsetX,
        int workAreaOffsetZ,
        int maxWorkAreaOffset,
        int maxWorkerSlots,
        WorkbenchTask currentTask,
        boolean active,
        List<WorkerSlot> workerSlots,
        List<BlockPos> depositContainerPositions,
        List<ServantOption> availableServants
) implements CustomPacketPayload {
    /**
     * Sentinel stored instead of a null servant UUID; the record constructors substitute it and
     * ServantOption.isNone compares against it.
     */
    public static final UUID NO_SERVANT_UUID = new UUID(0L, 0L);
    /**
     * Each limit below is used on both the write and the read side, so sender and receiver agree
     * on the longest string or list allowed.
     */
    private static final int MAX_OWNER_LENGTH = 64;
    private static final int MAX_SERVANT_LENGTH = 64;
    private static final int MAX_TASK_LENGTH = 32;
    private static final int MAX_DEPOSIT_CONTAINERS = 32;
    private static final int MAX_AVAILABLE_SERVANTS = 128;
    private static final int MAX_ORIGIN_LENGTH = 32;
    /**
     * Also caps maxWorkerSlots in the constructor; a worker slot list longer than this is cut to
     * its first entries on write.
     */
    private static final int MAX_WORKER_SLOTS = 5;

    public static final CustomPacketPayload.Type<WorkbenchScreenPayload> TYPE = new CustomPacketPayload.Type<>(Servant.id("workbench_screen"));
    /**
     * Decoding goes through the private buffer constructor, which delegates to the compact
     * constructor, so received values are clamped exactly like locally built ones.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorkbenchScreenPayload> CODEC = CustomPacketPayload.codec(
            WorkbenchScreenPayload::write,
            WorkbenchScreenPayload::new
    );

    public WorkbenchScreenPayload {
        assignedServantUuid = assignedServantUuid == null ? NO_SERVANT_UUID : assignedServantUuid;
        currentTask = currentTask == null ? WorkbenchTask.NONE : currentTask;
        // Order matters: the radius limit is fixed first, then the radius, then the offset limit
        // is capped by that radius, then each offset. For example, maxWorkRadius 0, workRadius 5,
        // maxWorkAreaOffset 10 and offsetX -7 give a limit of 1, a radius of 1, an offset limit of
        // 1 and an offsetX of -1.
        maxWorkRadius = Math.max(1, maxWorkRadius);
        maxWorkAreaOffset = Math.max(0, maxWorkAreaOffset);
        workRadius = Math.max(1, Math.min(workRadius, maxWorkRadius));
        // Keeps the offset limit no larger than the work radius, so neither offset can exceed the
        // radius.
        maxWorkAreaOffset = Math.min(maxWorkAreaOffset, workRadius);
        workAreaOffsetX = Math.max(-maxWorkAreaOffset, Math.min(workAreaOffsetX, maxWorkAreaOffset));
        workAreaOffsetZ = Math.max(-maxWorkAreaOffset, Math.min(workAreaOffsetZ, maxWorkAreaOffset));
        // Ends in the range 1 to MAX_WORKER_SLOTS: a zero or negative value becomes 1, and a value
        // of 9 becomes 5.
        maxWorkerSlots = Math.max(1, Math.min(maxWorkerSlots, MAX_WORKER_SLOTS));
        // When no slots are supplied, a single slot 0 is built from the top-level assigned servant
        // fields. Those fields were already normalized above, and the slot's own constructor turns
        // a null name into an empty string.
        workerSlots = workerSlots == null || workerSlots.isEmpty()
                ? List.of(new WorkerSlot(0, hasAssignedServant, assignedServantUuid, assignedServantName, currentTask))
                : List.copyOf(workerSlots);
        // Null lists become empty, and non-null ones are copied, so later changes to the caller's
        // list do not reach the payload.
        depositContainerPositions = depositContainerPositions == null ? List.of() : List.copyOf(depositContainerPositions);
        availableServants = availableServants == null ? List.of() : List.copyOf(availableServants);
    }

    /**
     * Reads fields in the exact order write emits them. Each list reader rejects an over-limit
     * count before it allocates anything.
     */
    private WorkbenchScreenPayload(RegistryFriendlyByteBuf buffer) {
        this(
                buffer.readBlockPos(),
                buffer.readUtf(MAX_OWNER_LENGTH),
                buffer.readBoolean(),
                buffer.readUUID(),
                buffer.readUtf(MAX_SERVANT_LENGTH),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                WorkbenchTask.fromSerializedName(buffer.readUtf(MAX_TASK_LENGTH)),
                buffer.readBoolean(),
                readWorkerSlots(buffer),
                readDepositContainerPositions(buffer),
                readAvailableServants(buffer)
        );
    }

    /**
     * Each list section is a VarInt count followed by that many entries. A list longer than its
     * limit is truncated without notice, so the written count never exceeds what readCount
     * accepts.
     */
    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(workbenchPos);
        buffer.writeUtf(ownerName, MAX_OWNER_LENGTH);
        buffer.writeBoolean(hasAssignedServant);
        buffer.writeUUID(assignedServantUuid);
        buffer.writeUtf(assignedServantName, MAX_SERVANT_LENGTH);
        buffer.writeVarInt(workRadius);
        buffer.writeVarInt(maxWorkRadius);
        buffer.writeVarInt(workAreaOffsetX);
        buffer.writeVarInt(workAreaOffsetZ);
        buffer.writeVarInt(maxWorkAreaOffset);
        buffer.writeVarInt(maxWorkerSlots);
        // The task crosses the wire as its serialized name and is mapped back through
        // WorkbenchTask.fromSerializedName on read.
        buffer.writeUtf(currentTask.serializedName(), MAX_TASK_LENGTH);
        buffer.writeBoolean(active);

        int workerSlotCount = Math.min(workerSlots.size(), MAX_WORKER_SLOTS);
        buffer.writeVarInt(workerSlotCount);
        for (int index = 0; index < workerSlotCount; index++) {
            workerSlots.get(index).write(buffer);
        }

        int depositContainerCount = Math.min(depositContainerPositions.size(), MAX_DEPOSIT_CONTAINERS);
        buffer.writeVarInt(depositContainerCount);
        for (int index = 0; index < depositContainerCount; index++) {
            buffer.writeBlockPos(depositContainerPositions.get(index));
        }

        int availableServantCount = Math.min(availableServants.size(), MAX_AVAILABLE_SERVANTS);
        buffer.writeVarInt(availableServantCount);
        for (int index = 0; index < availableServantCount; index++) {
            availableServants.get(index).write(buffer);
        }
    }

    private static List<WorkerSlot> readWorkerSlots(RegistryFriendlyByteBuf buffer) {
        int count = readCount(buffer, MAX_WORKER_SLOTS, "worker slots");
        List<WorkerSlot> workerSlots = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            workerSlots.add(WorkerSlot.read(buffer));
        }
        return workerSlots;
    }

    private static List<BlockPos> readDepositContainerPositions(RegistryFriendlyByteBuf buffer) {
        int count = readCount(buffer, MAX_DEPOSIT_CONTAINERS, "deposit containers");
        List<BlockPos> depositContainerPositions = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            depositContainerPositions.add(buffer.readBlockPos());
        }
        return depositContainerPositions;
    }

    private static List<ServantOption> readAvailableServants(RegistryFriendlyByteBuf buffer) {
        int count = readCount(buffer, MAX_AVAILABLE_SERVANTS, "available servants");
        List<ServantOption> servants = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            servants.add(ServantOption.read(buffer));
        }
        return servants;
    }

    /**
     * Validates a list length before any list is allocated, so a negative or oversized count fails
     * the whole decode with IllegalArgumentException instead of reserving a huge ArrayList; a
     * count of 0 yields an empty list.
     */
    private static int readCount(RegistryFriendlyByteBuf buffer, int maxCount, String fieldName) {
        int count = buffer.readVarInt();
        if (count < 0 || count > maxCount) {
            throw new IllegalArgumentException("Invalid Workbench screen " + fieldName + " count: " + count);
        }
        return count;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * One worker entry shown on the screen, with its own assignment and task, kept separate from
     * the payload's top-level assigned servant fields.
     */
    public record WorkerSlot(
            int slot,
            boolean hasAssignedServant,
            UUID assignedServantUuid,
            String assignedServantName,
            WorkbenchTask task
    ) {
        public WorkerSlot {
            // Negative slot indices are raised to 0, and nulls become the sentinel UUID, an empty
            // name and NONE, so write never meets a null field.
            slot = Math.max(0, slot);
            assignedServantUuid = assignedServantUuid == null ? NO_SERVANT_UUID : assignedServantUuid;
            assignedServantName = assignedServantName == null ? "" : assignedServantName;
            task = task == null ? WorkbenchTask.NONE : task;
        }

        /**
         * Field order here must match read below.
         */
        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(slot);
            buffer.writeBoolean(hasAssignedServant);
            buffer.writeUUID(assignedServantUuid);
            buffer.writeUtf(assignedServantName, MAX_SERVANT_LENGTH);
            buffer.writeUtf(task.serializedName(), MAX_TASK_LENGTH);
        }

        private static WorkerSlot read(RegistryFriendlyByteBuf buffer) {
            return new WorkerSlot(
                    buffer.readVarInt(),
                    buffer.readBoolean(),
                    buffer.readUUID(),
                    buffer.readUtf(MAX_SERVANT_LENGTH),
                    WorkbenchTask.fromSerializedName(buffer.readUtf(MAX_TASK_LENGTH))
            );
        }
    }

    /**
     * One servant offered for assignment. none builds a sentinel entry with the sentinel UUID, an
     * empty name and the PLAYER origin, and isNone detects such an entry by its UUID alone.
     */
    public record ServantOption(UUID uuid, String name, OriginType originType) {
        public ServantOption {
            uuid = uuid == null ? NO_SERVANT_UUID : uuid;
            name = name == null ? "" : name;
            originType = originType == null ? OriginType.PLAYER : originType;
        }

        public boolean isNone() {
            return uuid.equals(NO_SERVANT_UUID);
        }

        public static ServantOption none() {
            return new ServantOption(NO_SERVANT_UUID, "", OriginType.PLAYER);
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUUID(uuid);
            buffer.writeUtf(name, MAX_SERVANT_LENGTH);
            // The origin type travels as its serialized name, limited to MAX_ORIGIN_LENGTH, and is
            // mapped back through OriginType.fromSerializedName in read.
            buffer.writeUtf(originType.serializedName(), MAX_ORIGIN_LENGTH);
        }

        private static ServantOption read(RegistryFriendlyByteBuf buffer) {
            return new ServantOption(
                    buffer.readUUID(),
                    buffer.readUtf(MAX_SERVANT_LENGTH),
                    OriginType.fromSerializedName(buffer.readUtf(MAX_ORIGIN_LENGTH))
            );
        }
    }
}
