/*
 * Keeps a saved, per-level list of protected boxes and answers whether a block or a box falls
 * inside one. addBox normalizes the corners, skips exact duplicates, appends the box to the list
 * and copies it into the per-column index. contains and intersectsForeign read only that index,
 * while save writes only the list and load rebuilds the index from it. Both structures must
 * therefore be updated together.
 */
package com.example.villagefightsback.infection;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Protected structure volumes, saved per level. Boxes are inclusive and
 * append-only. They are indexed by chunk column, so a lookup only checks
 * the boxes overlapping that column.
 */
public class StructureZones extends SavedData {
    private static final String NAME = "thevillagefightsback_structure_zones";
    private static final int STRIDE = 6; // minX minY minZ maxX maxY maxZ

    /**
     * Source of truth for saving and for the duplicate check in addBox; byChunk holds separate
     * copies of these arrays.
     */
    private final List<int[]> boxes = new ArrayList<>();

    /** chunkKey → flat [minX,minY,minZ,maxX,maxY,maxZ]* for boxes overlapping that column. */
    private final Long2ObjectMap<int[]> byChunk = new Long2ObjectOpenHashMap<>();

    public static StructureZones get(ServerLevel level) {
        // Returns the level's cached instance, built by load from saved data or as an empty store
        // on first use.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(StructureZones::new, StructureZones::load),
                NAME);
    }

    public boolean isEmpty() {
        // Checks the index, not the list; the two are empty together because every added box lands
        // in at least one column.
        return this.byChunk.isEmpty();
    }

    public int count() {
        return this.boxes.size();
    }

    /** Inclusive AABB test. */
    public boolean contains(int x, int y, int z) {
        if (this.byChunk.isEmpty()) return false;
        // The arithmetic shift floors negative coordinates: x = -1 maps to column -1, x = 17 to
        // column 1.
        int[] run = this.byChunk.get(ChunkPos.asLong(x >> 4, z >> 4));
        if (run == null) return false;
        for (int i = 0; i < run.length; i += STRIDE) {
            if (y < run[i + 1] || y > run[i + 4]) continue;
            if (x < run[i] || x > run[i + 3]) continue;
            if (z < run[i + 2] || z > run[i + 5]) continue;
            return true;
        }
        return false;
    }

    /**
     * True when the (normalized, inclusive) box overlaps any registered
     * volume that is NOT the box itself. A box that exactly equals a
     * registered volume is exempt.
     */
    public boolean intersectsForeign(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        if (this.byChunk.isEmpty()) return false;
        // Normalized exactly as addBox does, so the equality check below can recognize a stored
        // copy of this same box.
        int x0 = Math.min(minX, maxX), y0 = Math.min(minY, maxY), z0 = Math.min(minZ, maxZ);
        int x1 = Math.max(minX, maxX), y1 = Math.max(minY, maxY), z1 = Math.max(minZ, maxZ);
        // A stored box spanning several columns sits in each of their runs, so it may be tested
        // more than once; that only repeats the same answer.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++) {
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) {
                int[] run = this.byChunk.get(ChunkPos.asLong(cx, cz));
                if (run == null) continue;
                for (int i = 0; i < run.length; i += STRIDE) {
                    // For example, rechecking a registered (0,60,0)-(10,70,10) against itself
                    // returns false unless some other volume overlaps it.
                    if (run[i] == x0 && run[i + 1] == y0 && run[i + 2] == z0
                            && run[i + 3] == x1 && run[i + 4] == y1 && run[i + 5] == z1) {
                        continue; // the very volume being re-checked
                    }
                    // Two boxes are disjoint when they are separated on any one axis. Touching
                    // faces (x1 == run[i]) still count as overlap because the bounds are
                    // inclusive.
                    if (x1 < run[i] || x0 > run[i + 3]) continue;
                    if (y1 < run[i + 1] || y0 > run[i + 4]) continue;
                    if (z1 < run[i + 2] || z0 > run[i + 5]) continue;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean contains(BlockPos pos) {
        return contains(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Runtime call-site helper: resolves the server-side store from a bare level. */
    public static boolean protectedAt(ServerLevel level, BlockPos pos) {
        return get(level).contains(pos);
    }

    public void addBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        int[] box = {
                Math.min(minX, maxX), Math.min(minY, maxY), Math.min(minZ, maxZ),
                Math.max(minX, maxX), Math.max(minY, maxY), Math.max(minZ, maxZ)
        };
        // Idempotent: an identical box is never added twice.
        for (int[] existing : this.boxes) {
            // A linear scan over every stored box, so each add costs time proportional to the zone
            // count.
            if (existing[0] == box[0] && existing[1] == box[1] && existing[2] == box[2]
                    && existing[3] == box[3] && existing[4] == box[4] && existing[5] == box[5]) {
                return;
            }
        }
        this.boxes.add(box);
        index(box);
        this.setDirty();
    }

    private void index(int[] box) {
        // A box spanning x 10..40 covers columns 0..2, so with a single z column it is copied into
        // three runs.
        int cx0 = box[0] >> 4, cx1 = box[3] >> 4;
        int cz0 = box[2] >> 4, cz1 = box[5] >> 4;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                long key = ChunkPos.asLong(cx, cz);
                int[] run = this.byChunk.get(key);
                if (run == null) {
                    // A clone keeps the index array separate from the list entry.
                    this.byChunk.put(key, box.clone());
                } else {
                    // Each append reallocates the run, growing it by exactly one box.
                    int[] grown = new int[run.length + STRIDE];
                    System.arraycopy(run, 0, grown, 0, run.length);
                    System.arraycopy(box, 0, grown, run.length, STRIDE);
                    this.byChunk.put(key, grown);
                }
            }
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the list is written; the index is derived data and is rebuilt on load.
        int[] flat = new int[this.boxes.size() * STRIDE];
        int i = 0;
        for (int[] box : this.boxes) {
            System.arraycopy(box, 0, flat, i, STRIDE);
            i += STRIDE;
        }
        tag.putIntArray("Boxes", flat);
        return tag;
    }

    public static StructureZones load(CompoundTag tag, HolderLookup.Provider registries) {
        StructureZones data = new StructureZones();
        int[] flat = tag.getIntArray("Boxes");
        // The loop bound ignores a trailing partial group of fewer than six ints. A missing tag
        // yields an empty array, which gives an empty store.
        for (int i = 0; i + STRIDE <= flat.length; i += STRIDE) {
            int[] box = new int[STRIDE];
            System.arraycopy(flat, i, box, 0, STRIDE);
            data.boxes.add(box);
            data.index(box);
        }
        return data;
    }
}
