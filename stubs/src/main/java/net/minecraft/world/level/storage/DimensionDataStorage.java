// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

// Stand-in: one instance per name; loaded from <dir>/<name>.dat ({"data": ...}) and saved back when dirty.
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    @Nullable private final Path dir;

    public DimensionDataStorage(@Nullable Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T t = get(factory, name);
        if (t == null) { t = factory.constructor().get(); cache.put(name, t); }
        return t;
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d != null) return (T) d;
        CompoundTag tag = read(name);
        if (tag == null) return null;
        T t = factory.deserializer().apply(tag.getCompound("data"), RegistryAccess.STANDIN);
        cache.put(name, t);
        return t;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    @Nullable private CompoundTag read(String name) {
        if (dir == null) return null;
        // An unreadable file gives null like a missing one, with no message, while the game logs
        // the loading error.
        try { return NbtIo.read(dir.resolve(name + ".dat")); } catch (IOException e) { return null; }
    }

    public void save() {
        if (dir == null) return;
        cache.forEach((name, d) -> {
            if (!d.isDirty()) return;
            try {
                Files.createDirectories(dir);
                CompoundTag root = new CompoundTag();
                // The root gets only the data tag, without the data version the game adds beside
                // it.
                root.put("data", d.save(new CompoundTag(), RegistryAccess.STANDIN));
                NbtIo.write(root, dir.resolve(name + ".dat"));
                d.setDirty(false);
            } catch (IOException e) {
                System.err.println("[standin] could not save " + name + ": " + e);
            }
        });
    }
}
