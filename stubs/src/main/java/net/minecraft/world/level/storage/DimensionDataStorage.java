// Stand-in for Minecraft's DimensionDataStorage: saved data by name, written by save() to <name>.dat in the
// data folder and read back from there when first asked for (a server without a world folder keeps it in memory).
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

    public DimensionDataStorage(@Nullable final Path dataFolder, final HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(final SavedData.Factory<T> factory, final String name) {
        return (T) this.cache.computeIfAbsent(name, key -> {
            final Path file = this.dataFolder == null ? null : this.dataFolder.resolve(key + ".dat");
            if (file == null || !Files.exists(file)) {
                return factory.constructor().get();
            }
            try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
                return factory.deserializer().apply(NbtIo.read(input).getCompound("data"), this.registries);
            } catch (final IOException exception) {
                throw new UncheckedIOException("Cannot read saved data " + file, exception);
            }
        });
    }

    public void save() {
        if (this.dataFolder == null) {
            return;
        }
        this.cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            final CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), this.registries));
            try {
                Files.createDirectories(this.dataFolder);
                try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(this.dataFolder.resolve(name + ".dat")))) {
                    NbtIo.write(root, output);
                }
            } catch (final IOException exception) {
                throw new UncheckedIOException("Cannot write saved data " + name, exception);
            }
            data.setDirty(false);
        });
    }
}
