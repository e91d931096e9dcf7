/*
 * Carries a request to set one servant's order as an entity ID plus the order's enum name, capped
 * at 16 characters and decoded through ServantOrder.fromSerializedName.
 */
package com.belvalia.servant.network;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.ServantOrder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * 设置仆从命令的请求。
 *
 * @param entityId 仆从实体 ID。
 * @param order 目标命令。
 */
public record SetServantOrderPayload(int entityId, ServantOrder order)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SetServantOrderPayload> TYPE =
            new CustomPacketPayload.Type<>(Servant.id("set_servant_order"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetServantOrderPayload> CODEC =
            CustomPacketPayload.codec(SetServantOrderPayload::write, SetServantOrderPayload::new);

    public SetServantOrderPayload {
        // A null order falls back to PRISONER, so write can always call name().
        order = order == null ? ServantOrder.PRISONER : order;
    }

    private SetServantOrderPayload(RegistryFriendlyByteBuf buffer) {
        // The literal 16 must match the cap in write; an order name longer than 16 characters
        // fails to encode or decode.
        this(buffer.readVarInt(), ServantOrder.fromSerializedName(buffer.readUtf(16)));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeUtf(order.name(), 16);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
