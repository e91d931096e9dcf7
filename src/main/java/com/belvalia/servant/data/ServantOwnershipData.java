/*
 * Keeps one record, shared by every dimension, of which owner each assistant servant belongs to.
 * Two maps mirror each other: servant to owner, and owner to that owner's servants. putAssistant
 * and unregisterAssistant always update both maps together, so lookups in either direction agree.
 * save writes only the servant-to-owner map, as string UUID pairs. load rebuilds both maps by
 * replaying each pair through putAssistant without marking the data dirty.
 */
package com.belvalia.servant.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServantOwnershipData extends SavedData {
    private static final String DATA_NAME = "servant_ownership";
    private static final String TAG_ASSISTANTS = "assistants";
    private static final String TAG_SERVANT_UUID = "servantUuid";
    private static final String TAG_OWNER_UUID = "ownerUuid";

    /**
     * Servant to owner, so each servant has at most one owner. This is the only map that save
     * writes.
     */
    private final Map<UUID, UUID> assistantOwnersByServant = new HashMap<>();
    /**
     * Reverse index kept in step with the map above. An owner's key is dropped once its set
     * empties, so any set found here normally has at least one servant.
     */
    private final Map<UUID, Set<UUID>> assistantsByOwner = new HashMap<>();

    /**
     * Resolves through the overworld's data storage whatever level is passed, so callers in any
     * dimension get the same instance. computeIfAbsent builds it empty or loads it from the
     * "servant_ownership" data on first use.
     */
    public static ServantOwnershipData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ServantOwnershipData::new, ServantOwnershipData::load),
                DATA_NAME
        );
    }

    private static ServantOwnershipData load(CompoundTag tag, HolderLookup.Provider registries) {
        ServantOwnershipData data = new ServantOwnershipData();
        ListTag assistants = tag.getList(TAG_ASSISTANTS, Tag.TAG_COMPOUND);

        for (int index = 0; index < assistants.size(); index++) {
            CompoundTag entry = assistants.getCompound(index);
            Optional<UUID> servantUuid = parseUuid(entry.getString(TAG_SERVANT_UUID));
            Optional<UUID> ownerUuid = parseUuid(entry.getString(TAG_OWNER_UUID));

            // An entry with a missing or malformed UUID on either side is skipped instead of
            // failing the whole load.
            if (servantUuid.isPresent() && ownerUuid.isPresent()) {
                // false because rebuilding from disk is not a change, so it should not schedule
                // another save.
                data.putAssistant(ownerUuid.get(), servantUuid.get(), false);
            }
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag assistants = new ListTag();

        for (Map.Entry<UUID, UUID> entry : assistantOwnersByServant.entrySet()) {
            CompoundTag assistant = new CompoundTag();
            assistant.putString(TAG_SERVANT_UUID, entry.getKey().toString());
            assistant.putString(TAG_OWNER_UUID, entry.getValue().toString());
            assistants.add(assistant);
        }

        tag.put(TAG_ASSISTANTS, assistants);
        return tag;
    }

    /**
     * True if the owner has any assistant other than excludedServantUuid. For example, an owner
     * whose set is {A} gives false when A is excluded, and {A, B} gives true. A null excluded id
     * excludes nothing.
     */
    public boolean ownerHasAssistant(UUID ownerUuid, UUID excludedServantUuid) {
        Set<UUID> assistants = assistantsByOwner.get(ownerUuid);

        if (assistants == null || assistants.isEmpty()) {
            return false;
        }

        for (UUID servantUuid : assistants) {
            if (!servantUuid.equals(excludedServantUuid)) {
                return true;
            }
        }

        return false;
    }

    public void registerAssistant(UUID ownerUuid, UUID servantUuid) {
        putAssistant(ownerUuid, servantUuid, true);
    }

    public void unregisterAssistant(UUID servantUuid) {
        // remove returns the old owner, which is the key needed to clean the reverse index.
        UUID previousOwner = assistantOwnersByServant.remove(servantUuid);

        if (previousOwner == null) {
            return;
        }

        Set<UUID> assistants = assistantsByOwner.get(previousOwner);

        if (assistants != null) {
            assistants.remove(servantUuid);

            // Dropping the empty set keeps the rule that an indexed owner has at least one
            // servant.
            if (assistants.isEmpty()) {
                assistantsByOwner.remove(previousOwner);
            }
        }

        // Reached only when a mapping existed, so unregistering an unknown servant does not mark
        // the data dirty.
        setDirty();
    }

    private void putAssistant(UUID ownerUuid, UUID servantUuid, boolean markDirty) {
        if (ownerUuid == null || servantUuid == null) {
            return;
        }

        // put both records the new owner and returns the old one, so a move from owner X to owner
        // Y is detected in a single step.
        UUID previousOwner = assistantOwnersByServant.put(servantUuid, ownerUuid);

        // If the owner is unchanged, the servant stays in its set and the add below changes
        // nothing. If the owner changed, the servant is first removed from the old owner's set, so
        // it never appears under two owners.
        if (previousOwner != null && !previousOwner.equals(ownerUuid)) {
            Set<UUID> previousAssistants = assistantsByOwner.get(previousOwner);

            if (previousAssistants != null) {
                previousAssistants.remove(servantUuid);

                if (previousAssistants.isEmpty()) {
                    assistantsByOwner.remove(previousOwner);
                }
            }
        }

        assistantsByOwner.computeIfAbsent(ownerUuid, ignored -> new HashSet<>()).add(servantUuid);

        // registerAssistant always marks dirty, even when the same pair was already stored.
        if (markDirty) {
            setDirty();
        }
    }

    /**
     * A null, blank or unparsable string gives empty. The IllegalArgumentException from
     * UUID.fromString on bad text is caught here, so it never escapes load.
     */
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
}
