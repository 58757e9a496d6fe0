package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.compat.VillagerRoleTags;
import com.example.villagefightsback.goal.FoundingSettlerGoal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * All state lives in the static JOBS map, which is not saved with the world. A founding still
 * pending at shutdown is cleared by onServerStopping, and this class never builds its wall plan.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class FoundingManager {

    /** Boolean tag on every founding settler. */
    public static final String NBT_FOUNDING = "vgun_founding";

    private FoundingManager() {}

    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    // ---- tuning ----
    /** Only a brand-new township (no villagers in sight) gets the Founding Seven. */
    static double CHECK_RADIUS = 64.0;
    /** Settlers spawned around a new brain, before {@link Config#settlerCountMult()} is applied. */
    private static final int SETTLERS = 7;
    /** Spawn seeds placed AROUND the brain in a hexagon at this distance (blocks). */
    private static final int SPAWN_RADIUS = 10;
    /** Closer ring used when no standable spot is found near the outer seed. */
    private static final int FALLBACK_RADIUS = 3;
    /** How far out from a candidate anchor (seed or fallback) we search for a standable spot. */
    private static final int SPAWN_SEARCH = 5;
    /** Guards spawned around the brain, one per cardinal direction. */
    private static final int GUARDS = 4;
    private static final int SCATTER_TICKS = 20;
    private static final int POST_EXPLODE_TICKS = 20;
    /** Ticks between the start of a founding and its wall plan. */
    private static final long FOUNDING_DURATION = 120L;

    /** Game time each pending founding started, by claim. */
    private static final Map<GlobalPos, Long> JOBS = new HashMap<>();

    /**
     * Called for a brain ahead of the wall-plan gate. Returns {@code true} when villagers are already nearby
     * (proceed to the plan), {@code false} while a founding is pending or has just been started.
     */
    public static boolean gate(MinecraftServer server, ServerLevel level, GlobalPos gp, BrainNodeData data) {
        // A founding is in flight: don't draw a plan yet.
        if (JOBS.containsKey(gp)) return false;
        // Villagers already in sight = an established town = no founding.
        if (hasVillagersNear(level, gp.pos())) return true;
        startFounding(server, level, gp);
        return false;
    }

    // ---- close a founding after a fixed delay, then create its wall plan ----

    /** Once a founding has lasted {@link #FOUNDING_DURATION} ticks, drop it and create the wall plan for its claim. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // This is a cheap exit for the usual tick with nothing pending.
        if (JOBS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        Iterator<Map.Entry<GlobalPos, Long>> it = JOBS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<GlobalPos, Long> e = it.next();
            ServerLevel level = server.getLevel(e.getKey().dimension());
            // A claim whose dimension the server no longer has is dropped without a wall plan.
            if (level == null) { it.remove(); continue; }
            // Elapsed time is measured in the claim's own dimension. A founding started at game
            // time 1000 gets its plan on the first tick at or after 1120.
            if (level.getGameTime() - e.getValue() < FOUNDING_DURATION) continue;
            // The job is removed before the plan is built, so a plan that throws is logged once
            // rather than retried every tick.
            it.remove();
            try {
                BrainNodeEvents.createWallPlanNow(level, e.getKey());
            } catch (Throwable t) {
                TheVillageFightsBack.LOGGER.error("[The Village Fights Back] founding -> wall plan failed", t);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static, so without this, pending foundings would carry over into the next
        // server started in the same process.
        JOBS.clear();
    }

    // ---- internals ----

    private static boolean hasVillagersNear(ServerLevel level, BlockPos center) {
        // AABB(center) is the single block, so inflating by CHECK_RADIUS gives a cube 129 blocks
        // wide, not a sphere. Only living villagers count.
        return !level.getEntitiesOfClass(Villager.class, new AABB(center).inflate(CHECK_RADIUS),
                LivingEntity::isAlive).isEmpty();
    }

    private static void startFounding(MinecraftServer server, ServerLevel level, GlobalPos gp) {
        // The job is recorded before anything spawns, so a repeat gate call for this claim returns
        // false instead of founding twice.
        JOBS.put(gp, level.getGameTime());
        BlockPos node = gp.pos();
        // The count scales with the config multiplier and never drops below one. A multiplier of
        // 0.5 gives round(3.5) = 4, and 0.05 gives round(0.35) = 0, which is raised to 1.
        int count = Math.max(1, (int) Math.round(SETTLERS * Config.settlerCountMult()));

        for (int k = 0; k < count; k++) {
            BlockPos spot = findSettlerSpot(level, node, k, count);
            // A settler with no standable spot on either ring is skipped, so fewer than count may
            // appear.
            if (spot == null) continue;
            spawnSettler(level, spot, node);
        }
        spawnGuards(level, node);
    }

    /**
     * One hex seed ({@link #SPAWN_RADIUS} out at angle k), snapped to the closest standable block within
     * {@link #SPAWN_SEARCH}. If none is found, try the same angle at {@link #FALLBACK_RADIUS} instead.
     */
    private static BlockPos findSettlerSpot(ServerLevel level, BlockPos brainNode, int k, int total) {
        int[] far = hexOffset(k, total, SPAWN_RADIUS);
        BlockPos spot = closestStandable(level, brainNode.offset(far[0], 0, far[1]), SPAWN_SEARCH);
        if (spot != null) return spot;
        int[] near = hexOffset(k, total, FALLBACK_RADIUS);
        // The fallback may also return null, and the caller then skips that settler.
        return closestStandable(level, brainNode.offset(near[0], 0, near[1]), SPAWN_SEARCH);
    }

    /** X/Z offset of the k-th of {@code total} evenly spaced points on a circle of radius r. */
    private static int[] hexOffset(int k, int total, double r) {
        // Points start on +X and are evenly spaced. With total 7 and r 10, k = 1 sits at about
        // 51.4° and rounds to (6, 8). The caller always passes a total of at least 1.
        double angle = Math.toRadians(k * (360.0 / total));
        return new int[]{ (int) Math.round(r * Math.cos(angle)), (int) Math.round(r * Math.sin(angle)) };
    }

    /** Closest standable block to {@code around} within a 3-D {@code radius} cube, or null if there is none. */
    private static BlockPos closestStandable(ServerLevel level, BlockPos around, int radius) {
        // Strict < keeps the first of several equally close positions, scanning from the lowest
        // layer up.
        BlockPos best = null; double bestSqr = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        // The scan covers (2·radius+1)³ blocks: 1331 for radius 5 and 343 for radius 3.
        for (int dy = -radius; dy <= radius; dy++) for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                cur.set(around.getX() + dx, around.getY() + dy, around.getZ() + dz);
                if (!standable(level, cur)) continue;
                double sqr = around.distSqr(cur);
                // cur is reused for every position, so a kept candidate must be copied with
                // immutable().
                if (sqr < bestSqr) { bestSqr = sqr; best = cur.immutable(); }
            }
        return best;
    }

    /** Two air blocks to stand in, on a block whose top face is sturdy. */
    private static boolean standable(ServerLevel level, BlockPos p) {
        // Both the feet block and the head block must be air, so water or plants rule a spot out.
        if (!level.getBlockState(p).isAir() || !level.getBlockState(p.above()).isAir()) return false;
        BlockPos below = p.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    /**
     * Spawns one adult settler at {@code spot}, gives it a {@link FoundingSettlerGoal} toward the brain, and
     * replaces the floor under it with a Jack o' Lantern unless that floor is blast-proof.
     */
    private static void spawnSettler(ServerLevel level, BlockPos spot, BlockPos brainNode) {
        Villager v = MCACompat.createVillager(level);
        // With no villager, nothing spawns and the floor is left unchanged.
        if (v == null) return;
        v.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
        v.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.MOB_SUMMONED, null);
        // This runs after finalizeSpawn, so the settler is an adult whatever the spawn setup
        // chose.
        v.setBaby(false);
        // The tag is set before addFreshEntity, so it is present from the settler's first tick in
        // the world.
        v.getPersistentData().putBoolean(NBT_FOUNDING, true);
        VillagerRoleTags.mirror(v);
        level.addFreshEntity(v);
        v.goalSelector.addGoal(1, new FoundingSettlerGoal(v, brainNode));
        BlockPos floor = spot.below();
        BlockState floorState = level.getBlockState(floor);
        // Floors with an explosion resistance of 1200 or more are left in place. Flag 3 sends a
        // block update and syncs clients.
        if (floorState.isAir() || floorState.getBlock().getExplosionResistance() < 1200f) {
            level.setBlock(floor, Blocks.JACK_O_LANTERN.defaultBlockState(), 3);
        }
    }

    /** Guards spawn near points two blocks out from the brain in each cardinal direction. */
    private static void spawnGuards(ServerLevel level, BlockPos brainNode) {
        // One guard type is drawn per founding, so all four guards share it.
        EntityType<?> guard = MCACompat.guardType(level.getRandom());
        if (guard == null) return; // no guard type available -> skip
        // Each point is two blocks out, and its radius-3 search cube overlaps its neighbours and
        // the brain.
        int[][] dirs = { {2, 0}, {-2, 0}, {0, 2}, {0, -2} };
        for (int i = 0; i < GUARDS; i++) {
            BlockPos spot = closestStandable(level, brainNode.offset(dirs[i][0], 0, dirs[i][1]), 3);
            if (spot == null) continue;
            Entity e = guard.create(level);
            // A created entity that is not a Mob is skipped and never added to the world.
            if (!(e instanceof Mob guardMob)) continue;
            guardMob.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
            guardMob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.MOB_SUMMONED, null);
            // makeGuard runs after finalizeSpawn, on top of the default spawn setup.
            MCACompat.makeGuard(guardMob);
            level.addFreshEntity(guardMob);
        }
    }
}
