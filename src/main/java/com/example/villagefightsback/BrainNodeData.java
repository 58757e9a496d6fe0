package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallPlan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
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
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Server-wide store of every village's state: the placed brain blocks and nodes, each village's (grouped by proximity)
 * emerald level progression, wall plans and build flags. Persisted in the overworld's data storage.
 */
public class BrainNodeData extends SavedData {

    private static final String NAME = "thevillagefightsback_brain_node";

    /** Highest escalation level a village can reach. Levels are reached by accumulated emerald score. */
    public static final int MAX_LEVEL = 4;

    /** At level 1, a village's emerald debt (negative = net emeralds stolen) floors at this value. */
    public static final int MIN_EMERALDS_LEVEL1 = -8 * 4;

    /** Organic points can never drop below this floor. */
    public static final int ORGANIC_FLOOR = 0;

    /** Emeralds needed to advance from level N to N+1 (index N; index 0 unused). Resets to 0 after each level-up. */
    private static final int[] COST_TO_ADVANCE = { 0, 32, 256, 512 };

    /** Scaled (configurable) emeralds needed to advance from {@code level} to {@code level}+1. */
    private static int scaledCost(int level) {
        // The floor of 1 makes every step cost at least one emerald. With a cost of 0, a negative
        // addEmeralds would fall straight to level 1, because refilling by 0 never clears the
        // debt. Only levels 1..3 are valid, since index 4 is out of range, so callers check
        // isMaxLevel first. Example: a multiplier of 0.5 at level 2 gives round(128.0) = 128.
        return Math.max(1, (int) Math.round(COST_TO_ADVANCE[level] * Config.levelUpThresholdMult()));
    }

    /** Max center-to-center distance for two nodes to belong to the same village. */
    private static final double CLUSTER = 100.0;

    /**
     * The data lives only in the overworld's storage, so one instance serves every dimension. Each
     * GlobalPos carries its own dimension.
     */
    public static BrainNodeData get(MinecraftServer server) {
        ServerLevel level = server.overworld();
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(BrainNodeData::new, BrainNodeData::load), NAME);
    }

    /** A village's intensity state: its escalation level, the running total-emerald score (reset each level-up), the
     *  last income day and its organic points. */
    public final class Econ {
        /**
         * Econ is an inner class so its setters can call the outer setDirty(). That is why load()
         * builds it with d.new Econ().
         */
        private int level = 1;
        private int emeralds = 0;
        /**
         * Long.MIN_VALUE means income was never applied. It survives save and load, and data
         * without an "income" key loads back to it.
         */
        private long lastIncomeDay = Long.MIN_VALUE;  // last in-game day this village's income was applied
        private int organicPoints = 0;

        public int getLevel() { return level; }
        public int getEmeralds() { return emeralds; }
        public int getOrganicPoints() { return organicPoints; }
        public void addOrganicPoints(int n) {
            // A negative n subtracts, but the total never drops below ORGANIC_FLOOR.
            organicPoints = Math.max(ORGANIC_FLOOR, organicPoints + n);
            setDirty();
        }
        /** Spend up to {@code n} organic points, flooring at zero; returns how many were spent. */
        public int spendOrganicPoints(int n) {
            if (n <= 0) return 0;
            int before = organicPoints;
            // Spending more than is held takes only what is there. Example: holding 5 and spending
            // 8 leaves 0 and returns 5.
            organicPoints = Math.max(ORGANIC_FLOOR, organicPoints - n);
            setDirty();
            return before - organicPoints;
        }
        public void setLevel(int l) {
            // Level is clamped to 1..MAX_LEVEL and the score restarts at 0, so setLevel(7) gives
            // level 4 with 0 emeralds.
            level = Math.max(1, Math.min(MAX_LEVEL, l));
            emeralds = 0;
            setDirty();
        }
        public boolean isMaxLevel() { return level >= MAX_LEVEL; }
        /** Total emeralds needed to advance from the current level, or -1 at the cap. */
        public int costForNext() { return isMaxLevel() ? -1 : scaledCost(level); }
        public long getLastIncomeDay() { return lastIncomeDay; }
        public void setLastIncomeDay(long day) { lastIncomeDay = day; setDirty(); }

        /** Add (or, if negative, steal) total emeralds; level up with spillover, or - when negative - drop a level
         *  and keep the leftover debt. The debt floors at the level-1 cap; the level never drops below 1. Returns the
         *  level change (positive = rose, negative = fell); a drop broadcasts the phase banner. */
        public int addEmeralds(int n) {
            if (n == 0) return 0;
            emeralds += n;
            int delta = 0;
            if (n > 0) {
                // Spillover carries across several levels at once. Example with a multiplier of 1:
                // level 1 holding 30, add 300, gives 330. Pay 32 to reach level 2 with 298 left,
                // then pay 256 to reach level 3 with 42 left. 42 is below 512, so it stops and
                // returns 2.
                while (!isMaxLevel()) {
                    int cost = scaledCost(level);
                    if (emeralds < cost) break;
                    emeralds -= cost;
                    level++;
                    delta++;
                }
            } else {
                // Each drop refills the score with the cost of the level dropped to. Example:
                // level 3 holding 10, add -50, gives -40. Drop to level 2 and add 256, leaving 216
                // and returning -1.
                while (emeralds < 0 && level > 1) {
                    level--;
                    emeralds += scaledCost(level);
                    delta--;
                }
                // Debt only builds up at level 1, and there it is clipped at -32. So adding -50 at
                // level 1 with 0 emeralds leaves -32.
                if (level <= 1 && emeralds < MIN_EMERALDS_LEVEL1) emeralds = MIN_EMERALDS_LEVEL1;
            }
            setDirty();
            if (delta < 0) {
                // Only a drop sends the banner; a rise broadcasts nothing here. No banner is sent
                // when no server is running.
                MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
                if (s != null) BrainNodeEvents.broadcastPhaseBanner(s, level);
            }
            return delta;
        }
        /** Spend {@code n} emeralds, driving the score down the same way as a negative {@link #addEmeralds}. */
        public boolean spendEmeralds(int n) {
            // Non-positive amounts are refused. Any positive amount is accepted even beyond the
            // current score. The shortfall becomes a level drop or level-1 debt, never a failure.
            if (n <= 0) return false;
            addEmeralds(-n);
            return true;
        }
    }

    private final Map<GlobalPos, Econ> econs = new HashMap<>();   // per-village, keyed by brain node pos
    private final Set<GlobalPos> blocks = new HashSet<>();
    private final Set<GlobalPos> nodes = new HashSet<>();      // every placed brain node
    private final Set<GlobalPos> servicedCenters = new HashSet<>();
    private final Set<GlobalPos> announced = new HashSet<>();    // villages that have had their creation message
    private final Map<GlobalPos, WallPlan> wallPlans = new HashMap<>();
    private final Map<GlobalPos, WallPlan> outerWallPlans = new HashMap<>();
    private final Set<GlobalPos> defendersBuilt = new HashSet<>();
    private final Set<GlobalPos> outerDefendersBuilt = new HashSet<>();
    private final Set<GlobalPos> domeBuilt = new HashSet<>();   // brain nodes whose dome has been built
    private final Set<GlobalPos> expanded = new HashSet<>();   // brain nodes that have already triggered a village expansion
    private final Map<GlobalPos, UUID> bellPlacers = new HashMap<>();// bell -> placer
    private final Map<GlobalPos, GlobalPos> nodeFurnaces = new HashMap<>();

    /** The village's intensity state, resolving any position inside the same village ({@link #CLUSTER}) to one entry. */
    public Econ econ(GlobalPos brainNode) {
        // The first match wins. HashMap order is unspecified, so if two stored keys lie within
        // CLUSTER of the query, which one is returned is not fixed. The distance is compared
        // squared: within 100 blocks means distSqr <= 10000.
        for (Map.Entry<GlobalPos, Econ> e : econs.entrySet()) {
            GlobalPos k = e.getKey();
            if (k.dimension().equals(brainNode.dimension()) && k.pos().distSqr(brainNode.pos()) <= CLUSTER * CLUSTER) {
                return e.getValue();
            }
        }
        // With no village nearby, the query position becomes the new key. So even a plain lookup
        // creates and persists an entry.
        Econ fresh = new Econ();
        econs.put(brainNode, fresh);
        setDirty();
        return fresh;
    }

    /** Forget ONE village's state - its econ plus the serviced, announced, build and wall-plan records near
     *  {@code brainNode}. */
    public void eraseVillage(GlobalPos brainNode) {
        // This matches by radius, like econ(). Every record within CLUSTER of brainNode is
        // removed, not only an exact key. Blocks, nodes, bell placers and node furnaces stay in
        // place.
        boolean changed = econs.keySet().removeIf(k -> nearCluster(k, brainNode));
        changed |= servicedCenters.removeIf(k -> nearCluster(k, brainNode));
        changed |= announced.removeIf(k -> nearCluster(k, brainNode));
        changed |= defendersBuilt.removeIf(k -> nearCluster(k, brainNode));
        changed |= domeBuilt.removeIf(k -> nearCluster(k, brainNode));
        changed |= expanded.removeIf(k -> nearCluster(k, brainNode));
        changed |= wallPlans.keySet().removeIf(k -> nearCluster(k, brainNode));
        changed |= outerWallPlans.keySet().removeIf(k -> nearCluster(k, brainNode));
        changed |= outerDefendersBuilt.removeIf(k -> nearCluster(k, brainNode));
        if (changed) setDirty();
    }

    private static boolean nearCluster(GlobalPos k, GlobalPos g) {
        return k.dimension().equals(g.dimension()) && k.pos().distSqr(g.pos()) <= CLUSTER * CLUSTER;
    }

    /**
     * This returns the backing set itself. Changes made through it do not call setDirty.
     */
    public Set<GlobalPos> blocks() {
        return blocks;
    }

    public void addBlock(GlobalPos pos) {
        if (blocks.add(pos)) setDirty();
    }

    public void removeBlock(GlobalPos pos) {
        if (blocks.remove(pos)) setDirty();
    }

    public Set<GlobalPos> nodes() {
        return nodes;
    }

    public void addNode(GlobalPos pos) {
        if (nodes.add(pos)) setDirty();
    }

    public void removeNode(GlobalPos pos) {
        if (nodes.remove(pos)) setDirty();
    }

    public boolean isServiced(GlobalPos center) {
        return servicedCenters.contains(center);
    }

    public void addServiced(GlobalPos center) {
        if (servicedCenters.add(center)) setDirty();
    }

    public boolean isAnnounced(GlobalPos brainNode) {
        return announced.contains(brainNode);
    }

    public void markAnnounced(GlobalPos brainNode) {
        if (announced.add(brainNode)) setDirty();
    }

    public Collection<WallPlan> wallPlans() {
        return wallPlans.values();
    }

    public WallPlan getWallPlan(GlobalPos brainNode) {
        return wallPlans.get(brainNode);
    }

    public void putWallPlan(WallPlan plan) {
        // Plans are keyed by the plan's own brain node, so a second plan for the same node
        // replaces the first.
        wallPlans.put(plan.brainNode(), plan);
        setDirty();
    }

    /** Remove a node's wall plan. */
    public void removeWallPlan(GlobalPos brainNode) {
        // This clears only the inner plan. The outer plan and its outer defenders flag remain.
        if (wallPlans.remove(brainNode) != null) setDirty();
        // Drop the defenders-built flag together with the plan.
        if (defendersBuilt.remove(brainNode)) setDirty();
    }

    public Collection<WallPlan> outerWallPlans() {
        return outerWallPlans.values();
    }
    public WallPlan getOuterWallPlan(GlobalPos brainNode) {
        return outerWallPlans.get(brainNode);
    }
    public void putOuterWallPlan(WallPlan plan) {
        outerWallPlans.put(plan.brainNode(), plan);
        setDirty();
    }
    public boolean areOuterDefendersBuilt(GlobalPos brainNode) {
        return outerDefendersBuilt.contains(brainNode);
    }
    public void markOuterDefendersBuilt(GlobalPos brainNode) {
        if (outerDefendersBuilt.add(brainNode)) setDirty();
    }

    public boolean areDefendersBuilt(GlobalPos brainNode) {
        return defendersBuilt.contains(brainNode);
    }

    public void markDefendersBuilt(GlobalPos brainNode) {
        if (defendersBuilt.add(brainNode)) setDirty();
    }

    public boolean isDomeBuilt(GlobalPos brainNode) {
        return domeBuilt.contains(brainNode);
    }

    public void markDomeBuilt(GlobalPos brainNode) {
        if (domeBuilt.add(brainNode)) setDirty();
    }

    public boolean isExpanded(GlobalPos brainNode) {
        return expanded.contains(brainNode);
    }

    public void markExpanded(GlobalPos brainNode) {
        if (expanded.add(brainNode)) setDirty();
    }

    /** The furnace position recorded for this node, or null if none. */
    public GlobalPos getNodeFurnace(GlobalPos brainNode) {
        return nodeFurnaces.get(brainNode);
    }
    public void setNodeFurnace(GlobalPos brainNode, GlobalPos furnace) {
        nodeFurnaces.put(brainNode, furnace);
        setDirty();
    }
    public void removeNodeFurnace(GlobalPos brainNode) {
        if (nodeFurnaces.remove(brainNode) != null) setDirty();
    }
    /** Every node-furnace record (node -> furnace) - a snapshot copy, safe to iterate while modifying. */
    public List<Map.Entry<GlobalPos, GlobalPos>> nodeFurnaces() {
        return new ArrayList<>(nodeFurnaces.entrySet());
    }
    /** Whether any node-furnace record exists. */
    public boolean hasNodeFurnaces() {
        return !nodeFurnaces.isEmpty();
    }

    /** Remember who placed a bell, so {@link #takeBellPlacer} can return them later. */
    public void recordBellPlacer(GlobalPos bell, UUID player) {
        bellPlacers.put(bell, player);
        setDirty();
    }

    /** Take (and forget) the bell's placer, or null if none is recorded. */
    public UUID takeBellPlacer(GlobalPos bell) {
        // The record is removed when read, so a second call returns null.
        UUID u = bellPlacers.remove(bell);
        if (u != null) setDirty();
        return u;
    }

    public static BrainNodeData load(CompoundTag tag, HolderLookup.Provider registries) {
        BrainNodeData d = new BrainNodeData();
        readPositions(tag, "blocks", d.blocks);
        readPositions(tag, "nodes", d.nodes);
        readPositions(tag, "serviced", d.servicedCenters);
        readPositions(tag, "announced", d.announced);
        readPositions(tag, "defenders", d.defendersBuilt);
        readPositions(tag, "outerDefenders", d.outerDefendersBuilt);
        readPositions(tag, "dome", d.domeBuilt);
        readPositions(tag, "expanded", d.expanded);
        ListTag list = tag.getList("econs", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            ResourceKey<Level> dim =
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
            GlobalPos key = GlobalPos.of(dim, BlockPos.of(c.getLong("pos")));
            Econ e = d.new Econ();
            // Level is raised to at least 1 on load. Missing keys read as 0, so an entry without
            // "level" loads at level 1 with 0 emeralds.
            e.level = Math.max(1, c.getInt("level"));
            e.emeralds = c.getInt("emeralds");
            e.organicPoints = Math.max(ORGANIC_FLOOR, c.getInt("organic"));
            e.lastIncomeDay = c.contains("income") ? c.getLong("income") : Long.MIN_VALUE;
            d.econs.put(key, e);
        }
        // Migrate the old single-global level onto the first known brain block.
        if (list.isEmpty() && tag.contains("level") && !d.blocks.isEmpty()) {
            Econ e = d.new Econ();
            e.level = Math.max(1, tag.getInt("level"));
            e.emeralds = tag.getInt("emeralds");
            e.lastIncomeDay = tag.contains("lastIncomeDay") ? tag.getLong("lastIncomeDay") : Long.MIN_VALUE;
            d.econs.put(d.blocks.iterator().next(), e);
        }
        ListTag walls = tag.getList("wallPlans", Tag.TAG_COMPOUND);
        for (int i = 0; i < walls.size(); i++) {
            WallPlan plan = WallPlan.load(walls.getCompound(i));
            d.wallPlans.put(plan.brainNode(), plan);
        }
        ListTag outerWalls = tag.getList("outerWallPlans", Tag.TAG_COMPOUND);
        for (int i = 0; i < outerWalls.size(); i++) {
            WallPlan plan = WallPlan.load(outerWalls.getCompound(i));
            d.outerWallPlans.put(plan.brainNode(), plan);
        }
        ListTag bells = tag.getList("bellPlacers", Tag.TAG_COMPOUND);
        for (int i = 0; i < bells.size(); i++) {
            CompoundTag c = bells.getCompound(i);
            ResourceKey<Level> dim =
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
            d.bellPlacers.put(GlobalPos.of(dim, BlockPos.of(c.getLong("pos"))), c.getUUID("player"));
        }
        ListTag furnaces = tag.getList("nodeFurnaces", Tag.TAG_COMPOUND);
        for (int i = 0; i < furnaces.size(); i++) {
            CompoundTag c = furnaces.getCompound(i);
            ResourceKey<Level> dim =
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
            ResourceKey<Level> fdim =
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("fdim")));
            d.nodeFurnaces.put(GlobalPos.of(dim, BlockPos.of(c.getLong("node"))),
                    GlobalPos.of(fdim, BlockPos.of(c.getLong("furnace"))));
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each key here must match the one load() reads. Renaming one side loses that data on the
        // next load.
        writePositions(tag, "blocks", blocks);
        writePositions(tag, "nodes", nodes);
        writePositions(tag, "serviced", servicedCenters);
        writePositions(tag, "announced", announced);
        writePositions(tag, "defenders", defendersBuilt);
        writePositions(tag, "outerDefenders", outerDefendersBuilt);
        writePositions(tag, "dome", domeBuilt);
        writePositions(tag, "expanded", expanded);
        ListTag list = new ListTag();
        for (Map.Entry<GlobalPos, Econ> e : econs.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putString("dim", e.getKey().dimension().location().toString());
            c.putLong("pos", e.getKey().pos().asLong());
            c.putInt("level", e.getValue().level);
            c.putInt("emeralds", e.getValue().emeralds);
            c.putInt("organic", e.getValue().organicPoints);
            c.putLong("income", e.getValue().lastIncomeDay);
            list.add(c);
        }
        tag.put("econs", list);
        ListTag walls = new ListTag();
        for (WallPlan plan : wallPlans.values()) walls.add(plan.save());
        tag.put("wallPlans", walls);
        ListTag outerWalls = new ListTag();
        for (WallPlan plan : outerWallPlans.values()) outerWalls.add(plan.save());
        tag.put("outerWallPlans", outerWalls);
        ListTag bells = new ListTag();
        for (Map.Entry<GlobalPos, UUID> e : bellPlacers.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putString("dim", e.getKey().dimension().location().toString());
            c.putLong("pos", e.getKey().pos().asLong());
            c.putUUID("player", e.getValue());
            bells.add(c);
        }
        tag.put("bellPlacers", bells);
        ListTag furnaces = new ListTag();
        for (Map.Entry<GlobalPos, GlobalPos> e : nodeFurnaces.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putString("dim", e.getKey().dimension().location().toString());
            c.putLong("node", e.getKey().pos().asLong());
            c.putString("fdim", e.getValue().dimension().location().toString());
            c.putLong("furnace", e.getValue().pos().asLong());
            furnaces.add(c);
        }
        tag.put("nodeFurnaces", furnaces);
        return tag;
    }

    /**
     * Each position is stored as its dimension id string plus BlockPos.asLong. readPositions reads
     * the same two keys back.
     */
    private static void writePositions(CompoundTag tag, String key, Set<GlobalPos> set) {
        ListTag list = new ListTag();
        for (GlobalPos gp : set) {
            CompoundTag c = new CompoundTag();
            c.putString("dim", gp.dimension().location().toString());
            c.putLong("pos", gp.pos().asLong());
            list.add(c);
        }
        tag.put(key, list);
    }

    private static void readPositions(CompoundTag tag, String key, Set<GlobalPos> out) {
        ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            ResourceKey<Level> dim =
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(c.getString("dim")));
            out.add(GlobalPos.of(dim, BlockPos.of(c.getLong("pos"))));
        }
    }
}
