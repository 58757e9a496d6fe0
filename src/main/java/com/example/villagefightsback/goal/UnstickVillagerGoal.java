package com.example.villagefightsback.goal;

import com.example.villagefightsback.BrainNodeEvents;
import com.example.villagefightsback.BuilderRole;
import com.example.villagefightsback.Config;
import com.example.villagefightsback.NightmareRaid;
import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.infection.MinerRole;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Pulls a villager that has not moved for a long time back to a safe spot near the
 * nearest brain node.
 *
 * <p>Two different standards are applied:</p>
 *
 * <ul>
 *   <li><b>Standing in a pit</b> — acted on once, after {@code STUCK_SAMPLES} motionless
 *       samples, if the villager is well below the surface and walled in at head height.</li>
 *   <li><b>Standing anywhere else</b> — acted on after {@code ANY_SAMPLES} motionless
 *       samples, wherever the villager is.</li>
 * </ul>
 *
 * <p>In both cases the goal yields to anything that is standing still on purpose: leashed,
 * riding, hunting, sleeping, trading or baby villagers, villagers at their job site,
 * builders, miners and villagers with expansion or founding orders.</p>
 */
public class UnstickVillagerGoal extends Goal {

    /** Ticks between position samples (2s). */
    private static final int SAMPLE_TICKS = 40;
    /** Motionless samples before a villager in a pit is rescued. */
    private static final int STUCK_SAMPLES = 15;
    /** After this many motionless samples a rescue is offered even on an open surface. */
    private static final int ANY_SAMPLES = 30;
    /** Threshold for both tiers in unstick test mode. */
    private static final int TEST_SAMPLES = 3;
    /** Minimum depth below the surface heightmap to count as a pit. */
    private static final int PIT_DEPTH = 3;
    /** Nothing to come back to: try again in a minute rather than every 2 seconds. */
    private static final int RETRY_TICKS = 1200;
    /** Search range for the nearest brain node. */
    private static final double NODE_RANGE = 100.0;

    private final PathfinderMob mob;

    /**
     * MIN_VALUE guarantees the first sample never matches, so counting starts from a real
     * position.
     */
    private int lastX = Integer.MIN_VALUE, lastY, lastZ;
    private int sameSamples;
    private int nextTryTick;
    private int nextSampleTick;

    /** Chosen by canUse(), consumed by start() — the same placement, in the same tick. */
    private BlockPos rescue;

    public UnstickVillagerGoal(PathfinderMob mob) {
        this.mob = mob;
        // No flags, so this goal never blocks movement, look or target goals running at the same
        // time.
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        if (mob.tickCount < nextSampleTick) return false;
        // The next sample is scheduled before the back-off check, so no position is recorded while
        // backing off.
        nextSampleTick = mob.tickCount + SAMPLE_TICKS;
        if (mob.tickCount < nextTryTick) return false;

        int x = mob.getBlockX(), y = mob.getBlockY(), z = mob.getBlockZ();

        // Moving is not stuck, whatever an earlier sample thought. A one-block change
        // in height on the same column still counts as standing still.
        boolean held = x == lastX && z == lastZ && Math.abs(y - lastY) <= 1;

        lastX = x; lastY = y; lastZ = z;
        if (!held) { sameSamples = 0; return false; }
        sameSamples++;

        boolean test = Config.unstickTestMode();
        int pitAt = test ? TEST_SAMPLES : STUCK_SAMPLES;
        int anyAt = test ? TEST_SAMPLES : ANY_SAMPLES;

        // In test mode both thresholds are 3, so both tiers fire together on the third sample.
        boolean pitTier = sameSamples == pitAt;   // exactly: the pit check runs once per stall,
        boolean anyTier = sameSamples >= anyAt;   // the open-surface check on every later sample.
        if (!pitTier && !anyTier) return false;

        if (!(mob.level() instanceof ServerLevel level)) return false;

        // Resetting here means a villager that stops being busy starts a fresh count instead of
        // being rescued at once.
        if (busyOnPurpose()) { sameSamples = 0; return false; }

        // Only the pit tier needs the pit test; the open-surface tier rescues wherever the
        // villager stands.
        if (!anyTier && !inAPit(level, x, y, z)) return false;

        GlobalPos node = BrainNodeEvents.nearestNodeTo(level, mob.blockPosition(), NODE_RANGE);
        // With no node the count restarts, so the next attempt waits for another full stall.
        if (node == null) { sameSamples = 0; return false; }

        rescue = BrainNodeEvents.nearestFit(level, node.pos(), mob.getType(), 5);
        if (rescue == null) {
            // No safe spot near the node — back off before trying again.
            sameSamples = 0;
            nextTryTick = mob.tickCount + RETRY_TICKS;
            return false;
        }
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Returning false means start() runs once and the goal stops in the same tick.
        return false; // one transport, never a force-walk toward the node
    }

    @Override
    public void start() {
        BlockPos spot = rescue;
        if (spot == null) return;

        // Leaving the bed first keeps the villager from staying in its sleeping state after it is
        // moved.
        if (mob instanceof Villager v && v.isSleeping()) v.stopSleeping();
        mob.getNavigation().stop();

        // The 0.5 offsets centre the villager on the block; pitch is reset to level.
        mob.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, mob.getYRot(), 0.0F);
        // Clears any fall built up in the pit so landing at the spot does no damage.
        mob.fallDistance = 0.0F;

        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] {} had not moved for {}s; the brain node pulled it back to {}.",
                mob.getType().getDescription().getString(), sameSamples * SAMPLE_TICKS / 20, spot);

        sameSamples = 0;
        // Backs off for a minute so the same villager is not moved again straight away.
        nextTryTick = mob.tickCount + RETRY_TICKS;
        rescue = null;
    }

    /**
     * Anything whose absence of movement is the job, not a problem.
     */
    private boolean busyOnPurpose() {
        if (mob.isPassenger() || mob.isLeashed()) return true;
        if (NightmareRaid.isHunting(mob)) return true;
        if (mob instanceof Villager v) {
            if (v.isBaby() || v.isSleeping() || v.isTrading()) return true;
            // At the job site: idle there is work, not wedged there.
            if (v.getBrain().getMemory(MemoryModuleType.JOB_SITE)
                    .map(site -> site.pos().distSqr(v.blockPosition()) <= 9.0).orElse(false)) {
                return true;
            }
            // Builders stand still between placements.
            if (BuilderRole.isBuilder(v)) return true;
            // A digging miner stands still by definition.
            if (MinerRole.isMiner(v)) return true;
            // Villagers under expansion or founding orders are left alone.
            if (v.getPersistentData().getBoolean("vgun_expansion")
                    || v.getPersistentData().getBoolean("vgun_founding")) return true;
        }
        return false;
    }

    /** Well below the surface and walled in on all four sides at head height. */
    private boolean inAPit(ServerLevel level, int x, int y, int z) {
        // E.g. surface height 70 and villager at y=66 gives headroom 4, which is deep enough.
        int headroom = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - y;
        if (headroom < PIT_DEPTH) return false;

        BlockPos head = new BlockPos(x, y + 1, z);
        return level.getBlockState(head.east()).blocksMotion()
               && level.getBlockState(head.west()).blocksMotion()
               && level.getBlockState(head.north()).blocksMotion()
               && level.getBlockState(head.south()).blocksMotion();
    }
}
