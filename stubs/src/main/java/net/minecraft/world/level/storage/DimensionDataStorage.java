// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data, one per name, kept in data/<name>.dat. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataFolder.resolve(key + ".dat");
            // The stub passes the whole file tag to load, with no data fixing; Minecraft upgrades
            // the tag and then passes its "data" compound.
            return Files.exists(file) ? load.apply(CompoundTag.read(file)) : create.get();
        });
    }

    public synchronized void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(dataFolder.resolve(name + ".dat")));
    }
}
