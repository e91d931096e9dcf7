/*
 * Snapshot of one servant's state for the client screen: name, origin, order, binding, health,
 * positions, slot usage, and sparse inventory and equipment lists. The compact constructor
 * replaces nulls and copies the lists. write emits every field in a fixed order, and the private
 * buffer constructor reads them back in that same order, capping string lengths and checking list
 * counts through readCount. Each nested entry record encodes a slot index or slot name followed by
 * one item stack.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.OriginType;
import com.belvalia.servant.entity.ServantOrder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * 客户端仆从界面所需的数据快照。
 *
 * @param entityId 客户端上的仆从实体 ID。
 * @param servantName 当前显示名称。
 * @param originType 生成方式。
 * @param currentOrder 当前命令。
 * @param bindingSuspended 绑定是否暂挂。
 * @param ownerName 当前绑定者显示名称。
 * @param health 当前生命值。
 * @param maxHealth 最大生命值。
 * @param homePos 警戒基准位置。
 * @param hasAssignedWorkbench 是否存在已关联工作台。
 * @param assignedWorkbenchPos 当前正式关联的工作台位置。
 * @param inventoryUsedSlots 仆从背包已用槽位数。
 * @param inventorySize 仆从背包总槽位数。
 * @param inventory 仆从背包内容。
 * @param equipment 仆从装备栏内容。
 */
public record ServantScreenPayload(
        int entityId,
        String servantName,
        OriginType originType,
        ServantOrder currentOrder,
        boolean bindingSuspended,
        String ownerName,
        float health,
        float maxHealth,
        BlockPos homePos,
        boolean hasAssignedWorkbench,
        BlockPos assignedWorkbenchPos,
        int inventoryUsedSlots,
        int inventorySize,
        List<InventoryEntry> inventory,
        List<EquipmentEntry> equipment
) implements CustomPacketPayload {

    /**
     * String length caps shared by write and read, so each field's limit is identical on both
     * sides.
     */
    private static final int MAX_NAME_LENGTH = 32;
    private static final int MAX_ORIGIN_LENGTH = 32;
    private static final int MAX_ORDER_LENGTH = 16;
    private static final int MAX_OWNER_LENGTH = 64;
    /**
     * readCount rejects larger counts, so callers must keep the inventory list at or below 64
     * entries and the equipment list at or below 16.
     */
    private static final int MAX_INVENTORY_SLOTS = 64;
    private static final int MAX_EQUIPMENT_SLOTS = 16;
    private static final int MAX_EQUIPMENT_SLOT_LENGTH = 16;

    public static final CustomPacketPayload.Type<ServantScreenPayload> TYPE =
            new CustomPacketPayload.Type<>(Servant.id("servant_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServantScreenPayload> CODEC =
            CustomPacketPayload.codec(ServantScreenPayload::write, ServantScreenPayload::new);

    /**
     * Only the workbench position and the two lists are normalized; servantName, originType,
     * currentOrder, ownerName and homePos pass through unchanged, and write dereferences them.
     */
    public ServantScreenPayload {
        assignedWorkbenchPos = assignedWorkbenchPos == null
                ? BlockPos.ZERO
                : assignedWorkbenchPos;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list don't
        // reach the payload; it throws if any element is null.
        inventory = inventory == null ? List.of() : List.copyOf(inventory);
        equipment = equipment == null ? List.of() : List.copyOf(equipment);
    }

    /**
     * Reads fields in exactly the order write emits them; reordering either side shifts every
     * later field and breaks decoding.
     */
    private ServantScreenPayload(RegistryFriendlyByteBuf buffer) {
        this(
                buffer.readVarInt(),
                buffer.readUtf(MAX_NAME_LENGTH),
                OriginType.fromSerializedName(buffer.readUtf(MAX_ORIGIN_LENGTH)),
                ServantOrder.fromSerializedName(buffer.readUtf(MAX_ORDER_LENGTH)),
                buffer.readBoolean(),
                buffer.readUtf(MAX_OWNER_LENGTH),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readBlockPos(),
                buffer.readBoolean(),
                buffer.readBlockPos(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                readInventory(buffer),
                readEquipment(buffer)
        );
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(servantName, MAX_NAME_LENGTH);
        // Origin travels by serializedName and order by enum name(), and the reader decodes both
        // with fromSerializedName.
        buffer.writeUtf(originType.serializedName(), MAX_ORIGIN_LENGTH);
        buffer.writeUtf(currentOrder.name(), MAX_ORDER_LENGTH);
        buffer.writeBoolean(bindingSuspended);
        buffer.writeUtf(ownerName, MAX_OWNER_LENGTH);
        buffer.writeFloat(health);
        buffer.writeFloat(maxHealth);
        buffer.writeBlockPos(homePos);
        buffer.writeBoolean(hasAssignedWorkbench);
        // Without an assigned workbench, BlockPos.ZERO is written instead of the stored position,
        // so receivers should test hasAssignedWorkbench before using the position.
        buffer.writeBlockPos(hasAssignedWorkbench ? assignedWorkbenchPos : BlockPos.ZERO);
        buffer.writeVarInt(inventoryUsedSlots);
        buffer.writeVarInt(inventorySize);
        // Each list is prefixed by its count, e.g. three entries write 3 followed by three
        // slot-and-stack pairs.
        buffer.writeVarInt(inventory.size());
        for (InventoryEntry entry : inventory) {
            entry.write(buffer);
        }

        buffer.writeVarInt(equipment.size());
        for (EquipmentEntry entry : equipment) {
            entry.write(buffer);
        }
    }

    private static List<InventoryEntry> readInventory(RegistryFriendlyByteBuf buffer) {
        // An out-of-range count aborts the whole decode before any list is allocated, e.g. 65
        // inventory entries against the cap of 64.
        int size = readCount(buffer, MAX_INVENTORY_SLOTS, "inventory");
        List<InventoryEntry> inventory = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            inventory.add(InventoryEntry.read(buffer));
        }
        return inventory;
    }

    private static List<EquipmentEntry> readEquipment(RegistryFriendlyByteBuf buffer) {
        int size = readCount(buffer, MAX_EQUIPMENT_SLOTS, "equipment");
        List<EquipmentEntry> equipment = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            equipment.add(EquipmentEntry.read(buffer));
        }
        return equipment;
    }

    // 读取条目数量并拒绝负数或超过上限的值
    private static int readCount(RegistryFriendlyByteBuf buffer, int maxSize, String fieldName) {
        // A VarInt can decode to a negative int, hence the lower check; -1 or 17 equipment entries
        // throws, while 0 yields an empty list.
        int size = buffer.readVarInt();
        if (size < 0 || size > maxSize) {
            throw new IllegalArgumentException(
                    "Invalid Servant screen " + fieldName + " count: " + size
            );
        }
        return size;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 仆从背包的稀疏槽位条目。
     */
    public record InventoryEntry(int slot, ItemStack stack) {

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(slot);
            // OPTIONAL_STREAM_CODEC accepts empty stacks, so an entry may carry an empty item.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }

        private static InventoryEntry read(RegistryFriendlyByteBuf buffer) {
            return new InventoryEntry(
                    buffer.readVarInt(),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer)
            );
        }
    }

    /**
     * 仆从当前装备的槽位条目。
     */
    public record EquipmentEntry(EquipmentSlot slot, ItemStack stack) {

        private void write(RegistryFriendlyByteBuf buffer) {
            // Equipment slots travel by string name and are resolved with EquipmentSlot.byName on
            // read.
            buffer.writeUtf(slot.getName(), MAX_EQUIPMENT_SLOT_LENGTH);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }

        private static EquipmentEntry read(RegistryFriendlyByteBuf buffer) {
            return new EquipmentEntry(
                    EquipmentSlot.byName(buffer.readUtf(MAX_EQUIPMENT_SLOT_LENGTH)),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer)
            );
        }
    }
}
