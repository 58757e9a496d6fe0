package com.example.villagefightsback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-world state for chunk portals: the activation flag, the set of registered portal
 *  chunks, the set of Limbo ring chunks, and a transient per-chunk game-time map. */
public class ChunkPortalData extends SavedData {
    private static final String NAME = "thevillagefightsback_chunk_portals";

    private boolean activated = false;
    private final Set<Long> portals = new HashSet<>();   // portal chunk keys
    private final Set<Long> limboRings = new HashSet<>(); // Limbo ring chunk keys
    // chunkKey -> gameTime; not persisted
    private final Map<Long, Long> nextSpawn = new HashMap<>();

    public static ChunkPortalData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld(); // global flag lives in one world's storage
        // Always taken from the overworld, so every dimension shares one instance.
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ChunkPortalData::new, ChunkPortalData::load), NAME);
    }

    public boolean isActivated() { return activated; }
    /**
     * Marks the data dirty only on an actual change.
     */
    public void setActivated(boolean v) { if (activated != v) { activated = v; setDirty(); } }

    /**
     * Returns the live set; changes made through it do not call setDirty.
     */
    public Set<Long> portals() { return portals; }
    public boolean isPortal(long key) { return portals.contains(key); }
    /**
     * A duplicate key leaves the set unchanged and does not mark it dirty.
     */
    public void addPortal(long key) { if (portals.add(key)) setDirty(); }

    public boolean isLimboRing(long key) { return limboRings.contains(key); }
    public void addLimboRing(long key) { if (limboRings.add(key)) setDirty(); }

    /** chunkKey -> gameTime. Transient (not persisted). */
    public Map<Long, Long> nextSpawn() { return nextSpawn; }

    /**
     * Missing keys read as false and empty arrays, so an empty tag yields an inactive world with
     * no portals.
     */
    public static ChunkPortalData load(CompoundTag tag, HolderLookup.Provider registries) {
        ChunkPortalData d = new ChunkPortalData();
        d.activated = tag.getBoolean("activated");
        for (long k : tag.getLongArray("portals")) d.portals.add(k);
        for (long k : tag.getLongArray("limboRings")) d.limboRings.add(k);
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("activated", activated);
        // Sets are written as plain long arrays; their order is not kept.
        tag.putLongArray("portals", portals.stream().mapToLong(Long::longValue).toArray());
        tag.putLongArray("limboRings", limboRings.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }
}
