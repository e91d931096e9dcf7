/*
 * Carries one workbench screen action: the workbench position, the action, and optionally a worker
 * slot, servant UUID, task, work radius and area offsets. The compact constructor fills defaults
 * and clamps values. The convenience constructors and applyArea fill unused fields with zero,
 * NO_SERVANT_UUID and WorkbenchTask.NONE. write and the buffer constructor encode the eight fields
 * in one fixed order.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.Servant;
import com.belvalia.servant.block.WorkbenchTask;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * 从工作台界面发回的动作。
 *
 * @param workbenchPos 源方块位置。
 * @param action 请求动作。
 * @param workerSlot 请求中的槽位。
 * @param servantUuid 请求中的实体身份。
 * @param task 请求中的工作台任务。
 * @param workRadius 请求中的工作半径。
 * @param workAreaOffsetX 请求中的 X 轴工作边界偏移。
 * @param workAreaOffsetZ 请求中的 Z 轴工作边界偏移。
 */
public record WorkbenchActionPayload(
        BlockPos workbenchPos,
        WorkbenchAction action,
        int workerSlot,
        UUID servantUuid,
        WorkbenchTask task,
        int workRadius,
        int workAreaOffsetX,
        int workAreaOffsetZ
) implements CustomPacketPayload {

    /**
     * Used in place of a null servant UUID so the field can always be encoded.
     */
    public static final UUID NO_SERVANT_UUID = new UUID(0L, 0L); // 表示未指定仆从

    public static final CustomPacketPayload.Type<WorkbenchActionPayload> TYPE =
            new CustomPacketPayload.Type<>(Servant.id("workbench_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WorkbenchActionPayload> CODEC =
            CustomPacketPayload.codec(
                    WorkbenchActionPayload::write,
                    WorkbenchActionPayload::new
            );

    public WorkbenchActionPayload {
        // A null action defaults to APPLY_SETTINGS and a null task to NONE, so write can call
        // name() and serializedName() without null checks.
        action = action == null ? WorkbenchAction.APPLY_SETTINGS : action;
        // workerSlot and workRadius are raised to at least 0, e.g. -3 becomes 0, while the X and Z
        // offsets are left unclamped and may stay negative.
        workerSlot = Math.max(0, workerSlot);
        servantUuid = servantUuid == null ? NO_SERVANT_UUID : servantUuid;
        task = task == null ? WorkbenchTask.NONE : task;
        workRadius = Math.max(0, workRadius);
    }

    public WorkbenchActionPayload(
            BlockPos workbenchPos,
            WorkbenchAction action,
            UUID servantUuid,
            WorkbenchTask task
    ) {
        // The area fields are zero here, so the payload carries radius 0 and no offsets.
        this(workbenchPos, action, 0, servantUuid, task, 0, 0, 0);
    }

    public WorkbenchActionPayload(
            BlockPos workbenchPos,
            WorkbenchAction action,
            int workerSlot,
            UUID servantUuid,
            WorkbenchTask task
    ) {
        this(workbenchPos, action, workerSlot, servantUuid, task, 0, 0, 0);
    }

    public WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action) {
        this(workbenchPos, action, 0, NO_SERVANT_UUID, WorkbenchTask.NONE, 0, 0, 0);
    }

    public WorkbenchActionPayload(BlockPos workbenchPos, WorkbenchAction action, int workerSlot) {
        this(workbenchPos, action, workerSlot, NO_SERVANT_UUID, WorkbenchTask.NONE, 0, 0, 0);
    }

    private WorkbenchActionPayload(RegistryFriendlyByteBuf buffer) {
        // Values decoded from the buffer also pass through the compact constructor, so a negative
        // slot or radius arriving in the payload becomes 0; action is read with fromSerializedName
        // although write sends name().
        this(
                buffer.readBlockPos(),
                WorkbenchAction.fromSerializedName(buffer.readUtf(32)),
                buffer.readVarInt(),
                buffer.readUUID(),
                WorkbenchTask.fromSerializedName(buffer.readUtf(32)),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt()
        );
    }

    /**
     * Builds an APPLY_AREA request where only radius and offsets carry data; radius 5 with offsets
     * -2 and 3 keeps those values, while radius -1 becomes 0.
     */
    public static WorkbenchActionPayload applyArea(
            BlockPos workbenchPos,
            int workRadius,
            int workAreaOffsetX,
            int workAreaOffsetZ
    ) {
        return new WorkbenchActionPayload(
                workbenchPos,
                WorkbenchAction.APPLY_AREA,
                0,
                NO_SERVANT_UUID,
                WorkbenchTask.NONE,
                workRadius,
                workAreaOffsetX,
                workAreaOffsetZ
        );
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        // workbenchPos is not defaulted by the compact constructor, so it must be non-null by the
        // time write runs.
        buffer.writeBlockPos(workbenchPos);
        buffer.writeUtf(action.name(), 32);
        buffer.writeVarInt(workerSlot);
        buffer.writeUUID(servantUuid);
        buffer.writeUtf(task.serializedName(), 32);
        buffer.writeVarInt(workRadius);
        buffer.writeVarInt(workAreaOffsetX);
        buffer.writeVarInt(workAreaOffsetZ);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
