package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide registry of all imported gravels. Created on first use in the
 * Overworld's data storage, so it is one global file regardless of which
 * dimension created it, and survives restarts.
 *
 * Identity is a token per import (an entity can hold several simultaneous
 * gravels). Entries exist in exactly one of two states:
 * {@code held} (in an inventory; nothing occupies a world block) or placed
 * (a gravel in the world, keyed by position, optionally carrying a marker
 * UUID). Lookups: token, position, creature.
 */
public class LimboData extends SavedData {
    private static final String NAME = "thevillagefightsback_limbo";

    /** Max-health threshold for unstable gravels. */
    public static final float UNSTABLE_HP = 150f;

    /** One imported gravel. A class (not a record) so its mutable whereabouts
     *  (placed position, marker, unstable window) can be updated in
     *  place. */
    public static final class Entry {
        public final UUID token;
        public final UUID creature;
        /**
         * While held, originDim and gravelPos keep the last placed spot but are not indexed.
         */
        public ResourceKey<Level> originDim;
        public BlockPos gravelPos;
        public final long entryTime;
        public final String name;
        public UUID marker;
        public final String typeId;
        public final float maxHealth;
        public final boolean stormPart;
        /**
         * Rule: a held entry is never in byGravel, and a placed one is indexed under
         * gravelKey(originDim, gravelPos). Change held, originDim or gravelPos only through
         * markHeld, markPlaced or moveGravel, or the index goes stale.
         */
        public boolean held;
        public long unstableUntil;

        public Entry(UUID token, UUID creature, ResourceKey<Level> originDim,
                BlockPos gravelPos, long entryTime, String name, UUID marker,
                String typeId, float maxHealth, boolean stormPart, boolean held,
                long unstableUntil) {
            this.token = token;
            this.creature = creature;
            this.originDim = originDim;
            this.gravelPos = gravelPos;
            this.entryTime = entryTime;
            this.name = name;
            this.marker = marker;
            // Null becomes "" so that save never writes a null string.
            this.typeId = typeId == null ? "" : typeId;
            this.maxHealth = maxHealth;
            this.stormPart = stormPart;
            this.held = held;
            this.unstableUntil = unstableUntil;
        }

        /** Gravels of creatures stronger than the configured threshold are unstable. */
        public boolean unstable() {
            // The comparison is strict, so a creature exactly at the threshold is stable.
            return maxHealth > Config.unstableLimboGravelHpThreshold();
        }
    }

    /**
     * The three indexes must stay in sync. Entry keeps Object identity for equals and hashCode, so
     * mutating its fields does not break set membership.
     */
    private final Map<UUID, Entry> byToken = new HashMap<>();
    private final Map<String, Entry> byGravel = new HashMap<>();
    private final Map<UUID, Set<Entry>> byCreature = new HashMap<>();

    public static LimboData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(LimboData::new, (tag, registries) -> load(tag)), NAME);
    }

    private static String gravelKey(ResourceKey<Level> dim, BlockPos pos) {
        // The key combines the dimension id with the packed block position, so the same block in
        // two dimensions gives two keys.
        return dim.location() + "@" + pos.asLong();
    }

    /** Number of distinct creatures with at least one registered gravel. */
    public int creatureCount() {
        // This counts creatures, not gravels.
        return byCreature.size();
    }

    public Entry getByToken(UUID token) {
        return byToken.get(token);
    }

    /** The placed gravel occupying this block of a dimension, or null. */
    public Entry getByGravel(ResourceKey<Level> dim, BlockPos pos) {
        return byGravel.get(gravelKey(dim, pos));
    }

    public boolean hasGravelAt(ResourceKey<Level> dim, BlockPos pos) {
        return byGravel.containsKey(gravelKey(dim, pos));
    }

    public Set<Entry> getByCreature(UUID creature) {
        Set<Entry> s = byCreature.get(creature);
        // Returns a copy, so callers can remove entries while iterating it.
        return s == null ? Set.of() : new HashSet<>(s);
    }

    /** Whether this creature has ANY registered gravel (held or placed). */
    public boolean isCreatureRegistered(UUID creature) {
        Set<Entry> s = byCreature.get(creature);
        return s != null && !s.isEmpty();
    }

    public List<Entry> entries() {
        return new ArrayList<>(byToken.values());
    }

    public void add(Entry e) {
        byToken.put(e.token, e);
        byCreature.computeIfAbsent(e.creature, k -> new HashSet<>()).add(e);
        // A placed entry at an already indexed block replaces the earlier occupant in byGravel
        // only.
        if (!e.held) byGravel.put(gravelKey(e.originDim, e.gravelPos), e);
        setDirty();
    }

    /** The gravel is now in an inventory: clear its world slot. */
    public void markHeld(Entry e) {
        // The old key must be removed before held flips, because after the flip the guard would
        // skip it.
        if (!e.held) byGravel.remove(gravelKey(e.originDim, e.gravelPos));
        e.held = true;
        e.unstableUntil = 0;
        setDirty();
    }

    /** The gravel was set down in the world. */
    public void markPlaced(Entry e, ResourceKey<Level> dim, BlockPos pos,
            UUID marker, long unstableUntil) {
        // The old key is removed using the previous dimension and position before they are
        // overwritten.
        if (!e.held) byGravel.remove(gravelKey(e.originDim, e.gravelPos));
        e.held = false;
        e.originDim = dim;
        e.gravelPos = pos;
        e.marker = marker;
        e.unstableUntil = unstableUntil;
        byGravel.put(gravelKey(dim, pos), e);
        setDirty();
    }

    /** Re-key a gravel at a new block in the same dimension. */
    public void moveGravel(Entry e, BlockPos to) {
        // The old key is dropped before gravelPos changes, because after the change it could no
        // longer be found.
        if (!e.held) byGravel.remove(gravelKey(e.originDim, e.gravelPos));
        e.gravelPos = to;
        byGravel.put(gravelKey(e.originDim, to), e);
        setDirty();
    }

    public Entry removeByToken(UUID token) {
        Entry e = byToken.remove(token);
        if (e != null) detach(e);
        return e;
    }

    public Entry removeByGravel(ResourceKey<Level> dim, BlockPos pos) {
        Entry e = byGravel.get(gravelKey(dim, pos));
        if (e != null) {
            byToken.remove(e.token);
            detach(e);
        }
        return e;
    }

    public Set<Entry> removeByCreature(UUID creature) {
        // The whole set is taken at once, so the per-entry detach and its byCreature lookups are
        // not needed.
        Set<Entry> s = byCreature.remove(creature);
        if (s == null) return Set.of();
        for (Entry e : s) {
            byToken.remove(e.token);
            if (!e.held) byGravel.remove(gravelKey(e.originDim, e.gravelPos));
        }
        setDirty();
        return s;
    }

    private void detach(Entry e) {
        // Must run while e's dimension and position are still the indexed ones.
        if (!e.held) byGravel.remove(gravelKey(e.originDim, e.gravelPos));
        Set<Entry> s = byCreature.get(e.creature);
        if (s != null) {
            s.remove(e);
            // Empty sets are dropped so that creatureCount and isCreatureRegistered stay accurate.
            if (s.isEmpty()) byCreature.remove(e.creature);
        }
        setDirty();
    }

    public static LimboData load(CompoundTag tag) {
        LimboData d = new LimboData();
        ListTag list = tag.getList("entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            // Entries saved without a token get a fresh random one.
            UUID token = c.hasUUID("token") ? c.getUUID("token") : UUID.randomUUID();
            UUID creature = c.getUUID("uuid");
            ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.parse(c.getString("dim")));
            BlockPos pos = BlockPos.of(c.getLong("pos"));
            UUID marker = c.hasUUID("marker") ? c.getUUID("marker") : null;
            // Missing fields read as empty, zero or false.
            Entry e = new Entry(token, creature, dim, pos, c.getLong("time"),
                    c.getString("name"), marker,
                    c.getString("type"), c.getFloat("maxhp"),
                    c.getBoolean("storm"), c.getBoolean("held"),
                    c.getLong("unstable"));
            d.byToken.put(token, e);
            d.byCreature.computeIfAbsent(creature, k -> new HashSet<>()).add(e);
            // Indexes are rebuilt by the same rules as add. No setDirty is called because the
            // state matches what is on disk.
            if (!e.held) d.byGravel.put(gravelKey(dim, pos), e);
        }
        return d;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Entry e : byToken.values()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("token", e.token);
            c.putUUID("uuid", e.creature);
            c.putString("dim", e.originDim.location().toString());
            c.putLong("pos", e.gravelPos.asLong());
            c.putLong("time", e.entryTime);
            c.putString("name", e.name == null ? "" : e.name);
            // marker is omitted when null, and load restores null through hasUUID.
            if (e.marker != null) c.putUUID("marker", e.marker);
            c.putString("type", e.typeId);
            c.putFloat("maxhp", e.maxHealth);
            c.putBoolean("storm", e.stormPart);
            c.putBoolean("held", e.held);
            c.putLong("unstable", e.unstableUntil);
            list.add(c);
        }
        tag.put("entries", list);
        return tag;
    }
}
