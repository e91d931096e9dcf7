/*
 * Carries what the client needs to build a matching menu: the entity ID, the raw inventory size,
 * the Curios slot layout and the assistant flag. CODEC wraps write and read, and both must handle
 * the fields in the same order. The constructor and read both cap the slot list at 128 entries,
 * and read rejects a bad count before allocating the list.
 */
package com.belvalia.servant.menu;

import com.belvalia.servant.compat.CuriosCompat.CurioMenuSlot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ServantInventoryMenuData(
        int entityId,
        int servantInventorySize,
        List<CurioMenuSlot> trinketSlots,
        boolean assistant
) {
    /**
     * Limits that bound both the allocation and the per-slot identifier length when decoding.
     */
    private static final int MAX_TRINKET_SLOTS = 128;
    private static final int MAX_SLOT_IDENTIFIER_LENGTH = 64;

    public static final StreamCodec<RegistryFriendlyByteBuf, ServantInventoryMenuData> CODEC = StreamCodec.ofMember(
            ServantInventoryMenuData::write,
            ServantInventoryMenuData::read
    );

    public ServantInventoryMenuData {
        // A null list becomes empty; List.copyOf makes the stored list immutable.
        trinketSlots = trinketSlots == null ? List.of() : List.copyOf(trinketSlots);
        if (trinketSlots.size() > MAX_TRINKET_SLOTS) {
            throw new IllegalArgumentException("Too many Curios menu slots: " + trinketSlots.size());
        }
    }

    public int trinketSlotCount() {
        return trinketSlots.size();
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeVarInt(servantInventorySize);
        buffer.writeVarInt(trinketSlots.size());
        for (CurioMenuSlot slot : trinketSlots) {
            // Identifiers longer than 64 characters cannot be encoded.
            buffer.writeUtf(slot.identifier(), MAX_SLOT_IDENTIFIER_LENGTH);
            buffer.writeVarInt(slot.slot());
            buffer.writeVarInt(slot.flatSlot());
        }
        buffer.writeBoolean(assistant);
    }

    public static ServantInventoryMenuData read(RegistryFriendlyByteBuf buffer) {
        int entityId = buffer.readVarInt();
        int servantInventorySize = buffer.readVarInt();
        int slotCount = buffer.readVarInt();
        // Checked before new ArrayList(slotCount), so a corrupt count cannot trigger a huge
        // allocation.
        if (slotCount < 0 || slotCount > MAX_TRINKET_SLOTS) {
            throw new IllegalArgumentException("Invalid Curios menu slot count: " + slotCount);
        }
        List<CurioMenuSlot> trinketSlots = new ArrayList<>(slotCount);
        for (int index = 0; index < slotCount; index++) {
            String identifier = buffer.readUtf(MAX_SLOT_IDENTIFIER_LENGTH);
            int slot = buffer.readVarInt();
            int flatSlot = buffer.readVarInt();
            if (slot < 0 || flatSlot < 0) {
                throw new IllegalArgumentException("Invalid Curios menu slot indices: " + slot + ", " + flatSlot);
            }
            trinketSlots.add(new CurioMenuSlot(identifier, slot, flatSlot));
        }
        // readBoolean is the last argument, so it runs after the slot loop, matching the order in
        // write.
        return new ServantInventoryMenuData(entityId, servantInventorySize, trinketSlots, buffer.readBoolean());
    }

    public static ServantInventoryMenuData decode(RegistryFriendlyByteBuf buffer) {
        return CODEC.decode(buffer);
    }
}
