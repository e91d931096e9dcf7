/*
 * Carries a servant menu action as an entity ID, an action string and an optional argument string.
 * The constants name the action values callers place in action. CODEC writes the three fields in
 * order and reads them back through the private buffer constructor, with both strings capped at 32
 * characters.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.Servant;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * 仆从实体交互菜单按钮。
 *
 * @param entityId 仆从实体 ID。
 * @param action 工具栏或菜单动作。
 * @param value 动作参数。
 */
public record ServantActionPayload(int entityId, String action, String value)
        implements CustomPacketPayload {

    public static final String COLLECT_INVENTORY = "collect_inventory";
    public static final String EQUIP_HELD_ITEM = "equip_held_item";
    public static final String OPEN_BACKPACK = "open_backpack";
    /**
     * Ends in a colon, so the action is this prefix followed by more text; the prefix alone uses
     * 15 characters, leaving 17 under the 32-character cap.
     */
    public static final String TAKE_EQUIPMENT_PREFIX = "take_equipment:";
    public static final String RENAME = "rename";

    public static final CustomPacketPayload.Type<ServantActionPayload> TYPE =
            new CustomPacketPayload.Type<>(Servant.id("servant_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServantActionPayload> CODEC =
            CustomPacketPayload.codec(ServantActionPayload::write, ServantActionPayload::new);

    private static final int MAX_ACTION_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 32;

    /**
     * Null strings become empty so write always has strings to encode.
     */
    public ServantActionPayload {
        action = action == null ? "" : action;
        value = value == null ? "" : value;
    }

    public ServantActionPayload(int entityId, String action) {
        this(entityId, action, "");
    }

    private ServantActionPayload(RegistryFriendlyByteBuf buffer) {
        // Reads in the same order write uses; readUtf rejects a string longer than its cap, so an
        // oversized action or value fails decoding.
        this(buffer.readVarInt(), buffer.readUtf(MAX_ACTION_LENGTH), buffer.readUtf(MAX_VALUE_LENGTH));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(action, MAX_ACTION_LENGTH);
        buffer.writeUtf(value, MAX_VALUE_LENGTH);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
