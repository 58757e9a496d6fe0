package com.example.villagefightsback.infection;

import com.example.villagefightsback.BrainNodeData;
import com.example.villagefightsback.BuilderRole;
import com.example.villagefightsback.Config;
import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModProfiler;
import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.goal.MinerGoal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The block-infection engine, run once a second. Each brain node seeds a path head once; path heads
 * lay dirt paths over path ground; frontier blocks convert their neighbours into fertile (sometimes
 * rich) blocks within the node's reach. Infested paths spread the same way, slower and only near
 * themselves. Boosts and fast mode speed the spread up; protected and sanctioned blocks are skipped.
 * {@link Config#blockInfectionEnabled} gates the nodes' part, {@link Config#emeraldInfestationEnabled}
 * the infested paths'.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class InfectionManager {
    private static final int TICK_INTERVAL = 20;
    /** Paths fertilize the land from this stage on (BrainNodeUpgrades); below it the spread waits. */
    private static final int FERTILIZATION_STAGE = 2;
    /** Frontier blocks handled per pass, before the speed multiplier and fast mode. */
    private static final int FRONTIER_STEPS = 8;
    /** Chance that an extended path head stays too, so the path branches. */
    private static final double BRANCH_CHANCE = 0.2;
    /** Chance that a conversion, or a polled upgradable fertile block, turns rich. */
    private static final double RICH_CHANCE = 0.05;
    /** Infested paths spread this far from themselves, converting at this chance per try. */
    private static final int INFESTED_REACH = 8;
    private static final double INFESTED_CHANCE = 0.25;
    /** A newly seeded node spreads FAST_MULT times faster for FAST_TICKS. */
    private static final long FAST_TICKS = 1200;
    private static final int FAST_MULT = 4;
    /** A freshly laid infested path boosts the spread around it for this long. */
    private static final long BOOST_TICKS = 1200;
    /** Ticks between miner checks; each node with rich blocks in reach keeps one miner. */
    private static final int MINER_INTERVAL = 200;

    private InfectionManager() {}

    /** A node's reach: r2 now, max2 once the node reaches stage 4. */
    private record Zone(BlockPos center, double r2, double max2) {}

    /** One level's pass: the zones the spread may reach and which parts are on. */
    private record Pass(ServerLevel level, InfectionData data, StructureZones zones, List<Zone> nodes,
                        List<BlockPos> infested, boolean village, boolean emerald, long now) {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs on every 20th server tick, so once a second at the normal 20 ticks per second.
        if (server.getTickCount() % TICK_INTERVAL != 0) return;
        boolean village = Config.blockInfectionEnabled(), emerald = Config.emeraldInfestationEnabled();
        if (!village && !emerald) return;
        long profileStart = ModProfiler.now();
        // MINER_INTERVAL is a multiple of TICK_INTERVAL, so every 10th pass that gets this far is
        // also a miner pass.
        boolean minerPass = server.getTickCount() % MINER_INTERVAL == 0;
        BrainNodeData nodes = BrainNodeData.get(server);
        for (ServerLevel level : server.getAllLevels()) tick(level, nodes, village, emerald, minerPass);
        ModProfiler.add("infection", profileStart);
    }

    private static void tick(ServerLevel level, BrainNodeData nodes, boolean village, boolean emerald, boolean minerPass) {
        InfectionData d = InfectionData.get(level);
        long now = level.getGameTime();
        // Expired boosts and sanction marks are cleared before anything in this pass reads them.
        d.pruneBoosts(now);
        d.cleanupSanctioned(now);
        // Reach = the brain's radius x the reach multiplier x stage/4.
        double base = 100 * Config.brainRadiusMult() * Config.infectionReachMult() / 4.0;
        List<Zone> nodeZones = new ArrayList<>();
        for (GlobalPos gp : nodes.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            int stage = nodes.econ(gp).getLevel();
            // With both multipliers at 1, base is 25: stage 2 reaches 50 blocks and stage 4
            // reaches 100. max2 = 16·base² = (4·base)², the stage-4 reach squared. Below stage 2,
            // r2 is 0, so only the node's own block counts as in reach; the rest of its stage-4
            // area waits.
            double reach = stage < FERTILIZATION_STAGE ? 0 : base * stage;
            // The zone is listed before the village and loaded checks. Path and spread decisions
            // still see this node when block infection is off or its chunk is unloaded.
            nodeZones.add(new Zone(gp.pos(), reach * reach, 16 * base * base));
            if (!village || !level.isLoaded(gp.pos())) continue;
            long key = gp.pos().asLong();
            // Seeding happens once per node position. It puts a path head on the block under the
            // node and turns on fast mode for this whole level's spread.
            if (!d.hasSeeded(key)) {
                d.markSeeded(key);
                d.addPathHead(gp.pos().below().asLong());
                d.setFastUntil(now + FAST_TICKS);
            }
            if (minerPass) keepMiner(level, d, gp.pos(), reach);
        }
        List<BlockPos> infested = new ArrayList<>();
        for (long l : d.infestedSnapshot()) infested.add(BlockPos.of(l));
        Pass pass = new Pass(level, d, StructureZones.get(level), nodeZones, infested, village, emerald, now);

        double speed = Config.infectionSpeedMult() * (d.isFast(now) ? FAST_MULT : 1);
        // Example: multiplier 1 in fast mode gives 8·4 = 32 steps. With multiplier 0.05,
        // round(0.4) = 0 is raised to 1, so the frontier always moves a little.
        int steps = Math.max(1, (int) Math.round(FRONTIER_STEPS * speed));
        for (int i = 0; i < steps; i++) {
            Long f = d.pollFrontier();
            // The queue is empty, so the pass ends early.
            if (f == null) break;
            spread(pass, f);
        }
    }

    /** Lays a dirt path on path ground next to a head, which moves there (or branches). A head with
     *  nowhere left to go, now or at a later stage, is dropped. */
    private static void extendPath(Pass p, BlockPos head) {
        ServerLevel level = p.level();
        boolean waiting = false;
        // A random first direction stops paths from always favouring one side.
        int start = level.getRandom().nextInt(4);
        for (int i = 0; i < 4; i++) {
            // For each direction it tries one block up, then level, then one down, so a path can
            // climb or drop one block per step.
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos n = head.relative(Direction.from2DDataValue(start + i)).above(dy);
                if (!level.isLoaded(n) || !BlockMatcher.isPathGround(level.getBlockState(n))
                        || !level.getBlockState(n.above()).isAir() || p.zones().contains(n)
                        || p.data().wasSanctioned(n.asLong(), p.now())) continue;
                int r = nodeReach(p, n);
                // The neighbour is outside the current reach but inside the stage-4 reach, so the
                // head is kept for a later stage.
                waiting |= r == 0;
                if (r < 1) continue;
                level.setBlock(n, Blocks.DIRT_PATH.defaultBlockState(), 3);
                p.data().addPathHead(n.asLong());
                // The old head stays with 20% chance, and the path then grows from both ends.
                if (level.getRandom().nextDouble() >= BRANCH_CHANCE) p.data().dropPathHead(head.asLong());
                return;
            }
        }
        // A head is dropped only when no neighbour was even waiting for a later stage.
        if (!waiting) p.data().dropPathHead(head.asLong());
    }

    /** Extends a path head, then converts up to the boost multiplier's worth of a frontier block's
     *  neighbours; the block stays queued while it is a head or still has neighbours to convert. */
    private static void spread(Pass p, long f) {
        ServerLevel level = p.level();
        InfectionData d = p.data();
        BlockPos pos = BlockPos.of(f);
        // Unloaded frontier blocks are re-queued untouched.
        if (!level.isLoaded(pos)) { d.reactivate(f); return; }
        if (p.village() && d.isPathHead(f)) extendPath(p, pos);
        RandomSource rnd = level.getRandom();
        BlockState self = level.getBlockState(pos);
        // A block turns rich only where the spread is active now (chance above 0), not where it is
        // waiting.
        if (BlockMatcher.isFertileUpgradable(self) && chance(p, pos) > 0 && rnd.nextDouble() < RICH_CHANCE) {
            BlockState rich = BlockMatcher.convertedState(self, true);
            if (rich != null) {
                level.setBlock(pos, rich, 3);
                d.addRich(f);
            }
        }
        // The multiplier is truncated, for example 2.7 allows 2 conversions. Below 1 it allows
        // none, yet convertible neighbours still keep the block queued.
        int allowed = (int) d.multiplierAt(pos, p.now()), converted = 0, pending = 0;
        Direction[] dirs = Direction.values();
        int start = rnd.nextInt(dirs.length);
        for (int i = 0; i < dirs.length; i++) {
            BlockPos n = pos.relative(dirs[(start + i) % dirs.length]);
            if (!level.isLoaded(n) || p.zones().contains(n) || d.wasSanctioned(n.asLong(), p.now())) continue;
            // The rich roll is made for every neighbour, even ones that end up not converted.
            BlockState out = target(level, n, level.getBlockState(n), rnd.nextDouble() < RICH_CHANCE);
            // -1 means the neighbour is no target or lies beyond every zone. 0 means it waits:
            // nextDouble() is never below 0, so it counts as pending but never converts.
            double c = out == null ? -1 : chance(p, n);
            if (c < 0) continue;
            pending++;
            // Neighbours skipped by the cap or a failed roll still count as pending, so the block
            // is tried again.
            if (converted >= allowed || rnd.nextDouble() >= c) continue;
            level.setBlock(n, out, 3);
            converted++;
            // Only converted blocks join the frontier and the converted count. Plants that turn
            // fertile do not spread further.
            if (!BlockMatcher.isConverted(out)) continue; // fertile grass
            d.incConverted();
            d.addFrontier(n.asLong());
            if (BlockMatcher.isRich(out)) d.addRich(n.asLong());
            FertileFlora.onConverted(level, n, p.zones());
        }
        if (pending > converted || d.isPathHead(f)) d.reactivate(f); else d.retire(f);
    }

    /** What a block becomes when the infection reaches it, or null if it stays. */
    private static BlockState target(ServerLevel level, BlockPos pos, BlockState s, boolean rich) {
        // Ground candidates are checked first, then kelp, then other plants.
        if (BlockMatcher.isCandidate(level, pos, s)) return BlockMatcher.convertedState(s, rich);
        if (s.is(Blocks.KELP) || s.is(Blocks.KELP_PLANT)) return ModBlocks.FERTILE_KELP.get().defaultBlockState();
        return BlockMatcher.isConvertiblePlant(s) ? ModBlocks.FERTILE_GRASS.get().defaultBlockState() : null;
    }

    /** 1 within a node's reach, 0 within what it reaches at stage 4, -1 beyond. */
    private static int nodeReach(Pass p, BlockPos pos) {
        int r = -1;
        for (Zone z : p.nodes()) {
            double d2 = z.center().distSqr(pos);
            // Any zone whose current reach covers the position wins at once. Otherwise any stage-4
            // reach makes it wait.
            if (d2 <= z.r2()) return 1;
            if (d2 <= z.max2()) r = 0;
        }
        return r;
    }

    /** Conversion chance at a position: -1 out of every zone for good, 0 where only a switched-off part
     *  or a later stage reaches (the frontier waits there). */
    private static double chance(Pass p, BlockPos pos) {
        int r = nodeReach(p, pos);
        // In reach with village on gives 1. In reach with village off gives min(1,0) = 0 (wait). 0
        // stays 0 and -1 stays -1.
        double c = r == 1 && p.village() ? 1 : Math.min(r, 0);
        for (BlockPos path : p.infested()) {
            // The first infested path within 8 blocks (distSqr ≤ 64) decides. With emerald off,
            // max(c, 0) still turns a -1 into a wait near the path.
            if (path.distSqr(pos) <= INFESTED_REACH * INFESTED_REACH) return Math.max(c, p.emerald() ? INFESTED_CHANCE : 0);
        }
        return c;
    }

    /** A node with rich blocks in reach keeps one miner among its villagers. */
    private static void keepMiner(ServerLevel level, InfectionData d, BlockPos node, double reach) {
        // A node with no rich block in reach gets no miner.
        if (d.nearestRich(node, reach) == null) return;
        List<Villager> near = level.getEntitiesOfClass(Villager.class, new AABB(node).inflate(reach), LivingEntity::isAlive);
        // The search box is a cube with half-width reach, not a sphere, so villagers near its
        // corners also count.
        if (near.stream().anyMatch(MinerRole::isMiner)) return;
        // Only the first eligible villager is promoted. Builders and MCA guards keep their roles.
        near.stream().filter(v -> MinerRole.eligible(v) && !BuilderRole.isBuilder(v) && !MCACompat.isMcaGuard(v)).findFirst().ifPresent(v -> {
            MinerRole.promote(v);
            ensureMinerGoal(v);
        });
    }

    /** Gives a miner its {@link MinerGoal} if it lacks one. */
    public static void ensureMinerGoal(Villager v) {
        if (!MinerRole.isMiner(v)) return;
        // This can be called many times per villager, so an existing MinerGoal is never added
        // twice.
        for (WrappedGoal w : v.goalSelector.getAvailableGoals()) {
            if (w.getGoal() instanceof MinerGoal) return;
        }
        v.goalSelector.addGoal(3, new MinerGoal(v));
    }

    /** Infested paths recorded within {@code radius} of {@code center}, as a new mutable list. */
    public static List<BlockPos> infestedPathsWithin(ServerLevel level, BlockPos center, int radius) {
        List<BlockPos> out = new ArrayList<>();
        for (long l : InfectionData.get(level).infestedSnapshot()) {
            BlockPos p = BlockPos.of(l);
            // The cast to double keeps radius·radius from overflowing int when the radius is
            // large.
            if (p.distSqr(center) <= (double) radius * radius) out.add(p);
        }
        return out;
    }

    /** Drops the path heads, rich records, frontier entries and converted count inside a claimed box. */
    public static void forgetVolume(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1) {
        InfectionData d = InfectionData.get(level);
        // Both corners are included. Only the long key of each position is kept.
        for (BlockPos p : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) {
            long l = p.asLong();
            // The count drops only for blocks still converted in the world, so it keeps following
            // what is actually placed.
            if (BlockMatcher.isConverted(level.getBlockState(p))) d.decConverted();
            d.removeRich(l);
            d.dropPathHead(l);
            d.retire(l);
        }
    }

    /** Lays an infested path below a victim of the emerald faction; it boosts the spread around it. */
    public static void layInfestedPath(ServerLevel level, BlockPos feet) {
        if (!Config.emeraldInfestationEnabled()) return;
        BlockPos p = feet.below();
        BlockState s = level.getBlockState(p);
        // Protected spots are left alone, and only paths or infection candidates are replaced.
        if (StructureZones.protectedAt(level, p) || !(BlockMatcher.isPath(s) || BlockMatcher.isCandidate(level, p, s))) return;
        level.setBlock(p, ModBlocks.INFESTED_PATH.get().defaultBlockState(), 3);
        InfectionData d = InfectionData.get(level);
        d.addInfestedPath(p.asLong());
        // The boost ends BOOST_TICKS after it is laid and is pruned at the start of a later pass.
        d.addBoost(p.asLong(), level.getGameTime() + BOOST_TICKS);
    }
}
