package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide registry of placed cheap scaffolds, stored as {@link SavedData} in the
 * overworld, so each batch is removed {@link #LIFETIME} ticks after it was opened.
 *
 * Scaffolds placed in the same dimension within {@link #GROUP_WINDOW} ticks of a batch
 * being opened join that batch and share its despawn time.
 *
 * Expiry re-verifies that each block is in a loaded chunk and is still a cheap scaffold
 * before removing it.
 */
public class CheapScaffoldManager extends SavedData {
    private static final String NAME = "thevillagefightsback_cheap_scaffold";

    /** How long a batch survives: 30s at 20 TPS. */
    public static final long LIFETIME = 20L * 30;
    /** Scaffolds placed within this many ticks of a batch opening belong to that batch. */
    private static final long GROUP_WINDOW = 3L * 20;

    private static final class Batch {
        ResourceKey<Level> dim;
        long expiry;
        /** Until this tick, new scaffolds in the dimension join this batch. Afterwards
         *  new ones start a fresh batch. */
        long openUntil;
        final List<Long> positions = new ArrayList<>();
    }

    private final List<Batch> batches = new ArrayList<>();

    /** Transient: the batch each dimension is still accepting scaffolds for. */
    private final transient Map<ResourceKey<Level>, Batch> open = new HashMap<>();

    public static CheapScaffoldManager get(MinecraftServer server) {
        // Stored in the overworld for every dimension, so one instance covers the whole server.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CheapScaffoldManager::new, CheapScaffoldManager::load), NAME);
    }

    /** Registers a fresh scaffold; called from {@link CheapScaffoldBlock#onPlace}. */
    public static void track(ServerLevel level, BlockPos pos) {
        get(level.getServer()).addPos(level.dimension(), pos, level.getGameTime());
    }

    private void addPos(ResourceKey<Level> dim, BlockPos pos, long now) {
        Batch b = open.get(dim);

        // A batch opened at tick 100 expires at 700 and accepts placements through tick 160; one
        // at 161 opens a new batch.
        if (b == null || now > b.openUntil) {
            b = new Batch();
            b.dim = dim;
            b.expiry = now + LIFETIME;
            b.openUntil = now + GROUP_WINDOW;
            batches.add(b);
            open.put(dim, b);
        }

        // Positions are packed longs; the same position placed twice is stored twice.
        b.positions.add(pos.asLong());
        setDirty();
    }

    /** Removes every block whose batch has expired. */
    public static void tick(MinecraftServer server) {
        get(server).expire(server);
    }

    private void expire(MinecraftServer server) {
        if (batches.isEmpty()) return;

        // All batches are compared against the overworld clock, whatever dimension they belong to.
        long now = server.overworld().getGameTime();
        Iterator<Batch> it = batches.iterator();
        boolean changed = false;

        while (it.hasNext()) {
            Batch b = it.next();

            if (now < b.expiry) continue;

            ServerLevel level = server.getLevel(b.dim);

            // If the dimension is absent, the batch is dropped without touching any block.
            if (level != null) {
                Iterator<Long> pit = b.positions.iterator();
                while (pit.hasNext()) {
                    BlockPos p = BlockPos.of(pit.next());

                    // Re-check: only ours, in still-loaded chunks; unloaded ones wait for a later pass.
                    if (!level.hasChunkAt(p)) continue;
                    if (level.getBlockState(p).is(ModBlocks.CHEAP_SCAFFOLD.get())) {
                        level.removeBlock(p, false);
                    }
                    // Dropped from the list whether or not the block was still a cheap scaffold.
                    pit.remove();
                    changed = true;
                }

                // A batch stays while any position is still waiting on an unloaded chunk.
                if (!b.positions.isEmpty()) continue;
            }

            it.remove();
            // Keeps later placements from joining a batch that is no longer saved or expired.
            open.values().remove(b);
            changed = true;
        }

        if (changed) setDirty();
    }

    public static CheapScaffoldManager load(CompoundTag tag, HolderLookup.Provider registries) {
        CheapScaffoldManager d = new CheapScaffoldManager();
        ListTag list = tag.getList("batches", Tag.TAG_COMPOUND);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);

            Batch b = new Batch();
            b.dim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
            b.expiry = c.getLong("expiry");
            // Read back but unused until the open map holds the batch, which load never does.
            b.openUntil = c.getLong("openUntil");

            for (long l : c.getLongArray("pos")) b.positions.add(l);

            d.batches.add(b);
        }

        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();

        for (Batch b : batches) {
            CompoundTag c = new CompoundTag();
            c.putString("dim", b.dim.location().toString());
            c.putLong("expiry", b.expiry);
            c.putLong("openUntil", b.openUntil);

            long[] arr = new long[b.positions.size()];
            for (int i = 0; i < arr.length; i++) arr[i] = b.positions.get(i);
            c.putLongArray("pos", arr);

            list.add(c);
        }

        tag.put("batches", list);
        return tag;
    }
}
