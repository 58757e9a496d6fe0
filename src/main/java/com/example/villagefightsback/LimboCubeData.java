package com.example.villagefightsback;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Records which chunks of the Limbo world have already had their rare
 * Gravel Cube built, so a cube is placed exactly once per chunk.
 */
public class LimboCubeData extends SavedData {
    private static final String NAME = "thevillagefightsback_limbo_cubes";

    /**
     * Holds one packed chunk key per built cube. Order is not kept and is not needed.
     */
    private final Set<Long> built = new HashSet<>();

    public static LimboCubeData get(ServerLevel limbo) {
        // Stored in the Limbo level's own data storage, separate from the global LimboData file.
        return limbo.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(LimboCubeData::new, (tag, registries) -> load(tag)), NAME);
    }

    /** Marks the chunk built. @return true if this was newly built. */
    public boolean markBuilt(long chunkKey) {
        // Marked dirty only on a real change, so repeat calls do not trigger a save.
        if (built.add(chunkKey)) {
            setDirty();
            return true;
        }
        return false;
    }

    public static LimboCubeData load(CompoundTag tag) {
        LimboCubeData d = new LimboCubeData();
        // A missing "built" array reads as empty, meaning no chunk is built yet.
        for (long k : tag.getLongArray("built")) d.built.add(k);
        return d;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLongArray("built", built.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }
}
