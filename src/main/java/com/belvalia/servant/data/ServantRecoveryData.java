/*
 * Persists one recovery record per servant in a single store held on the overworld: owner,
 * optional binding token, order, display name and an NBT snapshot. store replaces any existing
 * record and find returns a separate copy. remove and removeOtherAssistantRecoveries delete
 * records and mark the data dirty only when something was actually removed. A PRISONER order is
 * never kept: store refuses it and load rewrites it to FOLLOW. save and load round-trip the
 * records through a list of compound tags that hold UUIDs as strings.
 */
package com.belvalia.servant.data;

import com.belvalia.servant.entity.ServantOrder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServantRecoveryData extends SavedData {
	private static final String DATA_NAME = "servant_recoveries";
	private static final String TAG_RECOVERIES = "recoveries";
	private static final String TAG_SERVANT_UUID = "servantUuid";
	private static final String TAG_OWNER_UUID = "ownerUuid";
	private static final String TAG_BINDING_TOKEN = "bindingToken";
	private static final String TAG_ORDER = "order";
	private static final String TAG_NAME = "name";
	private static final String TAG_SNAPSHOT = "snapshot";

	/**
	 * Keyed by servant UUID, so a servant has at most one record.
	 */
	private final Map<UUID, RecoveryRecord> recoveries = new HashMap<>();

	/**
	 * Like the ownership store, this always goes through the overworld, so every level shares the
	 * "servant_recoveries" instance.
	 */
	public static ServantRecoveryData get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage().computeIfAbsent(
				new SavedData.Factory<>(ServantRecoveryData::new, ServantRecoveryData::load),
				DATA_NAME
		);
	}

	static ServantRecoveryData load(CompoundTag tag, HolderLookup.Provider registries) {
		ServantRecoveryData data = new ServantRecoveryData();
		ListTag recoveries = tag.getList(TAG_RECOVERIES, Tag.TAG_COMPOUND);
		for (int index = 0; index < recoveries.size(); index++) {
			CompoundTag entry = recoveries.getCompound(index);
			Optional<UUID> servantUuid = parseUuid(entry.getString(TAG_SERVANT_UUID));
			Optional<UUID> ownerUuid = parseUuid(entry.getString(TAG_OWNER_UUID));
			// An entry whose servant or owner id is missing or malformed is dropped.
			if (servantUuid.isEmpty() || ownerUuid.isEmpty()) {
				continue;
			}

			// The binding token is optional. If it is absent or malformed it becomes null, and
			// matches() treats a null token as accepting any expected token.
			UUID bindingToken = entry.contains(TAG_BINDING_TOKEN) ? parseUuid(entry.getString(TAG_BINDING_TOKEN)).orElse(null) : null;
			ServantOrder order = ServantOrder.fromSerializedName(entry.getString(TAG_ORDER));
			// A stored PRISONER record comes back as FOLLOW, in line with store refusing PRISONER.
			if (order == ServantOrder.PRISONER) {
				order = ServantOrder.FOLLOW;
			}
			// A missing or blank name falls back to "Servant". The record constructor applies the
			// same fallback.
			String name = entry.contains(TAG_NAME) && !entry.getString(TAG_NAME).isBlank()
					? entry.getString(TAG_NAME)
					: "Servant";
			// A missing snapshot, or one that is not a compound, becomes an empty tag.
			CompoundTag snapshot = entry.contains(TAG_SNAPSHOT, Tag.TAG_COMPOUND)
					? entry.getCompound(TAG_SNAPSHOT)
					: new CompoundTag();
			data.recoveries.put(servantUuid.get(), new RecoveryRecord(
					servantUuid.get(),
					ownerUuid.get(),
					bindingToken,
					order,
					name,
					snapshot
			));
		}
		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag recoveries = new ListTag();
		for (RecoveryRecord record : this.recoveries.values()) {
			CompoundTag entry = new CompoundTag();
			entry.putString(TAG_SERVANT_UUID, record.servantUuid().toString());
			entry.putString(TAG_OWNER_UUID, record.ownerUuid().toString());
			// A null token is written as an absent key, which load reads back as null.
			if (record.bindingToken() != null) {
				entry.putString(TAG_BINDING_TOKEN, record.bindingToken().toString());
			}
			entry.putString(TAG_ORDER, record.order().name());
			entry.putString(TAG_NAME, record.name());
			// snapshot() returns a copy, so the saved tag is separate from the one the record
			// holds.
			entry.put(TAG_SNAPSHOT, record.snapshot());
			recoveries.add(entry);
		}
		tag.put(TAG_RECOVERIES, recoveries);
		return tag;
	}

	public Optional<RecoveryRecord> find(UUID servantUuid) {
		RecoveryRecord record = recoveries.get(servantUuid);
		// copy() runs the constructor again, which copies the snapshot. Changes made by the caller
		// therefore never reach the stored record.
		return record == null ? Optional.empty() : Optional.of(record.copy());
	}

	/**
	 * Does nothing if servant, owner or order is null, or if the order is PRISONER. Otherwise it
	 * overwrites any record for the servant. The constructor copies the snapshot, so later edits
	 * to the caller's tag are not seen.
	 */
	public void store(UUID servantUuid, UUID ownerUuid, UUID bindingToken, ServantOrder order, String name, CompoundTag snapshot) {
		if (servantUuid == null || ownerUuid == null || order == null || order == ServantOrder.PRISONER) {
			return;
		}

		recoveries.put(servantUuid, new RecoveryRecord(servantUuid, ownerUuid, bindingToken, order, name, snapshot));
		setDirty();
	}

	public void remove(UUID servantUuid) {
		if (servantUuid != null && recoveries.remove(servantUuid) != null) {
			setDirty();
		}
	}

	/**
	 * Deletes every ASSISTANT record for the owner except retainedServantUuid. A null retained id
	 * removes all of them. For example, with ASSISTANT records A and B and a FOLLOW record C,
	 * retaining A removes only B.
	 */
	public void removeOtherAssistantRecoveries(UUID ownerUuid, UUID retainedServantUuid) {
		if (ownerUuid == null) {
			return;
		}

		boolean removed = recoveries.entrySet().removeIf(entry -> {
			RecoveryRecord record = entry.getValue();
			return record.order() == ServantOrder.ASSISTANT
					&& ownerUuid.equals(record.ownerUuid())
					&& !entry.getKey().equals(retainedServantUuid);
		});

		if (removed) {
			setDirty();
		}
	}

	private static Optional<UUID> parseUuid(String value) {
		if (value == null || value.isBlank()) {
			return Optional.empty();
		}

		try {
			return Optional.of(UUID.fromString(value));
		} catch (IllegalArgumentException exception) {
			return Optional.empty();
		}
	}

	public record RecoveryRecord(
			UUID servantUuid,
			UUID ownerUuid,
			UUID bindingToken,
			ServantOrder order,
			String name,
			CompoundTag snapshot
	) {
		/**
		 * The compact constructor fixes a blank or null name and stores its own copy of the
		 * snapshot, so records do not share tags with callers.
		 */
		public RecoveryRecord {
			name = name == null || name.isBlank() ? "Servant" : name;
			snapshot = snapshot == null ? new CompoundTag() : snapshot.copy();
		}

		@Override
		public CompoundTag snapshot() {
			return snapshot.copy();
		}

		/**
		 * The owner must match. If this record has no token, any expected token passes. If it has
		 * one, the expected token must be equal, so a null expected token fails against a stored
		 * token, and a null expected owner always fails.
		 */
		public boolean matches(UUID expectedOwnerUuid, UUID expectedBindingToken) {
			return ownerUuid.equals(expectedOwnerUuid)
					&& (bindingToken == null || bindingToken.equals(expectedBindingToken));
		}

		/**
		 * Builds a new record whose constructor copies the snapshot again, so the result shares no
		 * tag with this one.
		 */
		private RecoveryRecord copy() {
			return new RecoveryRecord(servantUuid, ownerUuid, bindingToken, order, name, snapshot);
		}
	}
}
