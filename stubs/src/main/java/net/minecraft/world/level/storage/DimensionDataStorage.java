// Stand-in for Minecraft's DimensionDataStorage: saved data by name, in <name>.dat files of the data folder if there is one.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    @Nullable
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(@Nullable Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) this.cache.computeIfAbsent(name, key -> {
            if (this.dataFolder == null || !Files.exists(this.dataFolder.resolve(key + ".dat"))) {
                return factory.constructor().get();
            }
            try (DataInputStream input = new DataInputStream(Files.newInputStream(this.dataFolder.resolve(key + ".dat")))) {
                return factory.deserializer().apply(NbtIo.read(input), this.registries);
            } catch (IOException exception) {
                // A read failure throws here; Minecraft logs it and falls back to fresh data from
                // the constructor.
                throw new UncheckedIOException(exception);
            }
        });
    }

    public void save() {
        if (this.dataFolder == null) {
            return;
        }
        try {
            Files.createDirectories(this.dataFolder);
            // Every cached entry is written, dirty or not; Minecraft writes only data marked dirty
            // by setDirty.
            for (Map.Entry<String, SavedData> entry : this.cache.entrySet()) {
                try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(this.dataFolder.resolve(entry.getKey() + ".dat")))) {
                    NbtIo.write(entry.getValue().save(new CompoundTag(), this.registries), output);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
