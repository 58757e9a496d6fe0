package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-furnace obliteration list, saved with the overworld. While a furnace burns
 * it bans the SPAWNING of every mob type obliterated onto it, until the fuel runs
 * out. Stored as: furnace -> remaining burn ticks + the set of obliterated
 * entity-type ids.
 */
public class ObliterationData extends SavedData {
    private static final String NAME = "thevillagefightsback_obliteration";

    /**
     * The fields are public and mutable. Callers that change them directly must call setDirty
     * themselves.
     */
    public static class Furnace {
        public int burnTicks;                                   // ticks of fuel left (0 = cold)
        public final Set<ResourceLocation> obliterated = new HashSet<>();
    }

    private final Map<GlobalPos, Furnace> furnaces = new HashMap<>();

    /**
     * Always stored in the overworld's data storage, so one instance covers furnaces in every
     * dimension.
     */
    public static ObliterationData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new Factory<>(ObliterationData::new, ObliterationData::load), NAME);
    }

    // --- furnace registry ---
    public Furnace furnace(GlobalPos at) {
        // Only a newly created entry marks the data dirty. Looking up an existing one does not.
        return this.furnaces.computeIfAbsent(at, k -> { this.setDirty(); return new Furnace(); });
    }

    public void remove(GlobalPos at) {
        if (this.furnaces.remove(at) != null) this.setDirty();
    }

    public boolean isBurning(GlobalPos at) {
        Furnace f = this.furnaces.get(at);
        return f != null && f.burnTicks > 0;
    }

    /** Adds {@code ticks} of fuel to the furnace; returns its new burn time. */
    public int addFuel(GlobalPos at, int ticks) {
        Furnace f = this.furnace(at);
        f.burnTicks += ticks;
        this.setDirty();
        return f.burnTicks;
    }

    /** Called once per second by the tick job: burn down fuel; when fuel runs out
     *  the ban on this furnace lifts (the obliterated set empties). */
    public void tickSecond() {
        boolean changed = false;
        for (Furnace f : this.furnaces.values()) {
            if (f.burnTicks <= 0) continue;
            // Fuel burns 20 ticks per call. With 30 ticks left, one call leaves 10 and the next
            // clamps to 0 and clears the list, so a partial second counts as a whole one.
            f.burnTicks -= 20;
            if (f.burnTicks <= 0) {
                f.burnTicks = 0;
                // The list empties whenever fuel runs out, so relighting starts with no bans.
                f.obliterated.clear();      // fuel spent -> the ban lifts
            }
            changed = true;
        }
        if (changed) this.setDirty();
    }

    /** Cheap pre-check: is any furnace currently holding a ban? Lets the spawn
     *  hook skip its registry lookup in the common (nothing-obliterated) case. */
    public boolean bansAnything() {
        // A burning furnace with an empty list bans nothing, so both conditions are needed.
        for (Furnace f : this.furnaces.values()) if (f.burnTicks > 0 && !f.obliterated.isEmpty()) return true;
        return false;
    }

    /** Is this mob type currently barred from spawning by any burning furnace? */
    public boolean isObliterated(ResourceLocation type) {
        if (PLAYER.equals(type)) return false;  // players are never banned
        for (Furnace f : this.furnaces.values())
            if (f.burnTicks > 0 && f.obliterated.contains(type)) return true;
        return false;
    }

    /** The burning furnace to tag a kill against: the nearest one in the same
     *  dimension, else the nearest burning furnace anywhere (by raw position).
     *  Null = no furnace is burning. */
    public GlobalPos nearestBurning(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension,
                                    net.minecraft.core.BlockPos from) {
        GlobalPos bestHere = null, bestAnywhere = null;
        double hereSqr = Double.MAX_VALUE, anySqr = Double.MAX_VALUE;
        for (Map.Entry<GlobalPos, Furnace> e : this.furnaces.entrySet()) {
            if (e.getValue().burnTicks <= 0) continue;
            GlobalPos gp = e.getKey();
            // Distances between dimensions compare raw coordinates, with no scaling between
            // dimensions.
            double d = gp.pos().distSqr(from);  // full 3D
            if (gp.dimension().equals(dimension)) {
                if (d < hereSqr) { hereSqr = d; bestHere = gp; }
            } else if (d < anySqr) { anySqr = d; bestAnywhere = gp; }
        }
        // A same-dimension furnace wins even when a furnace elsewhere is closer by raw position.
        return bestHere != null ? bestHere : bestAnywhere;
    }

    /** The player type, which can never be obliterated. */
    private static final ResourceLocation PLAYER = ResourceLocation.fromNamespaceAndPath("minecraft", "player");

    /** Record a killed type onto a burning furnace. Returns true if newly added. */
    public boolean obliterate(GlobalPos at, ResourceLocation type) {
        if (PLAYER.equals(type)) return false;  // players are never obliterated
        Furnace f = this.furnaces.get(at);
        // This uses get, not furnace(), so an unknown position creates no entry.
        if (f == null || f.burnTicks <= 0) return false;       // only a LIT furnace stores a kill
        if (!f.obliterated.add(type)) return false;             // already obliterated
        this.setDirty();
        return true;
    }

    public List<ResourceLocation> listFor(GlobalPos at) {
        Furnace f = this.furnaces.get(at);
        // Returns a copy, so callers can't change the stored set.
        return f == null ? List.of() : new ArrayList<>(f.obliterated);
    }

    public int burnTicks(GlobalPos at) {
        Furnace f = this.furnaces.get(at);
        return f == null ? 0 : f.burnTicks;
    }

    // --- persistence ---
    public static ObliterationData load(CompoundTag tag, HolderLookup.Provider registries) {
        ObliterationData d = new ObliterationData();
        // A missing "furnaces" tag reads as an empty list and yields empty data.
        ListTag list = tag.getList("furnaces", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // The keys and formats must match save: dimension as a string, position as a packed
            // long, burn as an int, types as a string list.
            ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("dim")));
            GlobalPos gp = GlobalPos.of(dim, BlockPos.of(t.getLong("pos")));
            Furnace f = new Furnace();
            f.burnTicks = t.getInt("burn");
            for (Tag e : t.getList("types", Tag.TAG_STRING))
                f.obliterated.add(ResourceLocation.parse(e.getAsString()));
            d.furnaces.put(gp, f);
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<GlobalPos, Furnace> e : this.furnaces.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putString("dim", e.getKey().dimension().location().toString());
            t.putLong("pos", e.getKey().pos().asLong());
            t.putInt("burn", e.getValue().burnTicks);
            ListTag types = new ListTag();
            for (ResourceLocation id : e.getValue().obliterated) types.add(StringTag.valueOf(id.toString()));
            t.put("types", types);
            list.add(t);
        }
        tag.put("furnaces", list);
        return tag;
    }
}
