package com.example.villagefightsback.goal;

import com.example.villagefightsback.BuilderRole;
import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.NavThrottle;
import com.example.villagefightsback.VillageEvents;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallBuild;
import com.example.villagefightsback.wall.WallPlan;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The defense wall construction behavior for villagers with the builder role:
 *
 *  1. WAIT — idle until acquireTarget() finds an unbuilt wall block (a random column after an
 *     abandon, then the section starting at this builder's door, then anywhere).
 *  2. APPROACH — navigate to the column just outside the wall at the target block.
 *  3. PILLAR — scaffold upward one block at a time to reach the block's level.
 *  4. PLACE — place the wall block.
 *  5. DESCEND — after gaining enough height, walk back down toward the ground.
 */
public class WallBuildGoal extends Goal {

    private static final int SELECT_THROTTLE = 10;
    private static final double BUILD_SPEED = 1.0;     // navigation speed modifier
    private static final int REPATH = 10;             // ticks between re-targeting the waypoint
    private static final double REACH_SQR = 4.5 * 4.5; // close-enough distance to place a block

    private static final int STUCK_TICKS = 50;         // no progress this long => try bridging
    private static final int MAX_PILLAR = 16;          // pillar steps before abandoning a target
    private static final int MAX_BRIDGE = 8;           // bridging budget per target
    private static final int PLACE_DELAY = 8;          // ticks to wait before placing a block

    private static final int DESCEND_TIMEOUT = 80;     // ticks to descend after a stretch

    private static final int SKIP_TICKS = 200;         // skip a block this many game-ticks after abandoning
    private static final int ABANDON_LIMIT = 3;        // abandons of a block above which it is no longer picked
    private static final int IDLE_LIMIT = 20 * 5;      // ticks waiting with no target before giving up

    private enum Phase { WAIT, APPROACH, PILLAR, PLACE, DESCEND }

    private final Villager villager;

    private WallPlan plan;
    private WallBlock target;

    private BlockPos stand;   // exterior column beside the target
    private int baseY;        // bottom of the wall column at the target
    private Phase phase;
    private int idleTicks;    // consecutive ticks WAIT with no target (for demotion)
    private int scanTimer;    // throttles acquireTarget()

    private int repathTimer;
    private int stuckTimer;
    private double lastDistSqr;
    private int pillarSteps;
    private int bridgeSteps;  // bridges placed for the current target
    private int placeTimer;
    private int descendTimer;
    private int descendY;     // ground level near the site, where the worker comes to rest

    private BlockPos digPos;
    private int digTicks;
    private int digTotal;

    public WallBuildGoal(Villager villager) {
        this.villager = villager;
        // MOVE and LOOK keep other goals using those controls from running alongside.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean fighting() {
        // A living attack target both blocks starting and stops a running build.
        return villager.getTarget() != null && villager.getTarget().isAlive();
    }

    private Level level() {
        return villager.level();
    }

    @Override
    public boolean canUse() {
        if (fighting()) return false;
        if (!BuilderRole.isBuilder(villager)) return false;
        // A builder with no wall to work on, or a finished one, loses the builder role.
        if (!(level() instanceof ServerLevel sl)) return false;
        WallPlan p = WallBuild.planFor(sl, villager.blockPosition());
        if (p == null) { BuilderRole.demote(villager); return false; }
        if (p.isComplete()) { BuilderRole.demote(villager); return false; }
        plan = p;
        target = null;
        phase = Phase.WAIT;
        idleTicks = 0;
        scanTimer = 0;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (fighting()) return false;
        if (!BuilderRole.isBuilder(villager)) return false;
        if (plan == null || plan.isComplete()) return false;
        // The goal stays active while descending until the timer runs out, even with no target.
        if (phase == Phase.DESCEND) return descendTimer > 0;
        // Demotion during WAIT ends the goal through the isBuilder check above.
        if (phase == Phase.WAIT) return true; // still on-site but idle, waiting for work
        if (target == null) return false;
        // A dig in progress runs to the end even if the target is already satisfied.
        if (digPos != null) return true;
        return !plan.satisfied(level(), target);
    }

    /**
     * Find and reserve the next unbuilt wall block: a random column first if the last target was
     * abandoned, then the section from this builder's door to the next door, then any remaining
     * unbuilt block. Sets up the approach (stand, baseY, APPROACH). Returns false if no buildable
     * block is free right now.
     */
    private boolean acquireTarget(ServerLevel sl) {
        long now = sl.getGameTime();
        // A block is unavailable while its skip window runs or another builder holds it. It is
        // also unavailable once it has been abandoned more than ABANDON_LIMIT times, i.e. from the
        // 4th abandon on.
        java.util.function.Predicate<BlockPos> taken = pos ->
                WallBuild.isSkipped(plan.brainNode(), pos, now)
                        || WallBuild.isReserved(plan.brainNode(), pos, now)
                        || WallBuild.abandonCount(plan.brainNode(), pos) > ABANDON_LIMIT;

        WallBlock t = null;
        int from = 0; // column the fallback search starts from
        if (jumpRandom && plan.columnCount() > 0) {
            int randCol = villager.getRandom().nextInt(plan.columnCount());
            t = plan.nextInSection(sl, randCol, randCol, taken);
        }
        // The random jump is consumed by one pick attempt, whether or not it found a block.
        jumpRandom = false;
        int[] doors = plan.doorColumns();
        if (t == null && doors.length > 0) {
            // Each builder starts at its own door and works the section up to the next door.
            int d = Math.floorMod(BuilderRole.door(villager), doors.length);
            from = doors[d];
            t = plan.nextInSection(sl, from, doors[(d + 1) % doors.length], taken);
        }
        if (t == null) t = plan.nextAnyUnbuilt(sl, from, taken);
        if (t == null) return false;
        // Another builder may hold the claim. Nothing is set up and the next scan comes
        // SELECT_THROTTLE ticks later.
        if (!WallBuild.reserve(plan.brainNode(), t.pos(), now)) return false;

        target = t;
        stand = exteriorColumn(t.pos());
        // baseY: the bottom of the wall column, below the target's course.
        baseY = t.pos().getY() - t.course();
        phase = Phase.APPROACH;
        repathTimer = 0;
        stuckTimer = 0;
        lastDistSqr = Double.MAX_VALUE;
        pillarSteps = 0;
        bridgeSteps = 0;
        clearDig();
        NavThrottle.goTo(villager, stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, BUILD_SPEED);
        return true;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        villager.getNavigation().stop();
    }

    @Override
    public void stop() {
        // Releasing the claim lets other builders pick the block at once, instead of waiting for
        // the claim to lapse.
        if (plan != null && target != null) WallBuild.release(plan.brainNode(), target.pos());
        villager.getNavigation().stop();
        clearDig();
        restoreWeapon();
        plan = null;
        target = null;
        stand = null;
    }

    @Override
    public void tick() {
        // A builder at work doesn't sleep; wake it before clearing the walk target.
        if (villager.isSleeping()) villager.stopSleeping();
        // Drop any walk target the brain set so it doesn't fight this goal's navigation.
        villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        if (target != null && plan != null && level() instanceof ServerLevel rsl) {
            // The claim is refreshed every tick, including while digging, so it does not lapse
            // mid-work.
            WallBuild.refresh(plan.brainNode(), target.pos(), rsl.getGameTime()); // keep the claim alive
        }
        if (phase == Phase.WAIT) { tickWait(); return; }
        if (phase == Phase.DESCEND) { tickDescend(); return; }
        if (target == null) { phase = Phase.WAIT; return; }
        // Digging comes before movement and looking, so the builder stays on the dig until it
        // ends.
        if (digPos != null) { tickDig(); return; }
        villager.getLookControl().setLookAt(target.pos().getX() + 0.5, target.pos().getY() + 0.5, target.pos().getZ() + 0.5);

        switch (phase) {
            case APPROACH -> tickApproach();
            case PILLAR -> tickPillar();
            case PLACE -> tickPlace();
            default -> { }
        }
    }

    private void tickWait() {
        // Stand still between jobs, re-scanning for a free block.
        villager.getNavigation().stop();
        idleTicks++;
        // The pre-decrement means a zeroed scanTimer scans on the very next tick.
        if (--scanTimer <= 0) {
            scanTimer = SELECT_THROTTLE;
            if (level() instanceof ServerLevel sl && acquireTarget(sl)) {
                idleTicks = 0;
                return;
            }
        }
        // idleTicks also counts ticks that scanned and failed. IDLE_LIMIT is 100 ticks.
        if (idleTicks >= IDLE_LIMIT) BuilderRole.demote(villager); // nothing left to build — stand down
    }

    private void tickApproach() {
        BlockPos tp = target.pos();
        double d2 = villager.position().distanceToSqr(tp.getX() + 0.5, tp.getY() + 0.5, tp.getZ() + 0.5);
        // REACH_SQR is 20.25, i.e. within 4.5 blocks of the block's centre.
        if (d2 <= REACH_SQR) {
            phase = Phase.PLACE;
            placeTimer = PLACE_DELAY;
            return;
        }

        // Reached the outer column horizontally but the block is up above us — start pillaring.
        double hx = villager.getX() - (stand.getX() + 0.5);
        double hz = villager.getZ() - (stand.getZ() + 0.5);
        double horiz2 = hx * hx + hz * hz;
        boolean above = tp.getY() > villager.getBlockY() + 1;
        // "Reached" means within 2 blocks horizontally of the stand column's centre.
        if (above && horiz2 <= 4.0) {
            phase = Phase.PILLAR;
            return;
        }

        if (--repathTimer <= 0) {
            // The goal uses the villager's own Y, so the path stays on its current level.
            // Pillaring handles the height.
            NavThrottle.goTo(villager, stand.getX() + 0.5, villager.getY(), stand.getZ() + 0.5, BUILD_SPEED);
            repathTimer = REPATH;
        }

        // Watch for no movement.
        boolean stuck = villager.getNavigation().isDone();
        if (!stuck) {
            // A tick counts as progress only if the squared distance drops by more than 0.05.
            // lastDistSqr starts at MAX_VALUE, so the first tick always counts.
            if (d2 < lastDistSqr - 0.05) {
                lastDistSqr = d2;
                stuckTimer = 0;
                return;
            }
            if (++stuckTimer <= STUCK_TICKS) return;
            stuck = true;
        }
        if (stuck) {
            // Stuck: pillar if the block is above, else try to bridge ahead (and re-route with fresh
            // timers), else pillar, else give up on this block.
            if (above) phase = Phase.PILLAR;
            else if (bridgeSteps < MAX_BRIDGE && tryBridge()) { stuckTimer = 0; repathTimer = 0; }
            else if (pillarSteps < MAX_PILLAR) phase = Phase.PILLAR;
            else abandon();
        }
    }

    private void tickPillar() {
        villager.getNavigation().stop();
        BlockPos tp = target.pos();
        double d2 = villager.position().distanceToSqr(tp.getX() + 0.5, tp.getY() + 0.5, tp.getZ() + 0.5);
        if (d2 <= REACH_SQR && placeable(tp)) {
            phase = Phase.PLACE;
            placeTimer = PLACE_DELAY;
            return;
        }
        // The post-increment lets 16 steps run; the call after them abandons. The reach check
        // above runs first, so reaching the block on the last step still places it.
        if (pillarSteps++ >= MAX_PILLAR) {
            abandon();
            return;
        }

        int fx = villager.getBlockX(), fy = villager.getBlockY(), fz = villager.getBlockZ();
        int hx = tp.getX() - fx, hz = tp.getZ() - fz;

        // Overhead means the target is higher than the feet and within the 3x3 columns around the
        // villager.
        if (tp.getY() > fy && Math.abs(hx) <= 1 && Math.abs(hz) <= 1) {
            // Block is overhead: scaffold up, abandoning if something solid is in the way.
            if (isSolid(fx, fy + 1, fz)) { blocked(new BlockPos(fx, fy + 1, fz)); return; }
            if (isSolid(fx, fy + 2, fz)) { blocked(new BlockPos(fx, fy + 2, fz)); return; }
            // The scaffold goes into the block the feet occupy, and the villager is then set on
            // top of it. This is one pillar step per tick.
            placeScaffold(new BlockPos(fx, fy, fz));
            villager.setPos(fx + 0.5, fy + 1, fz + 0.5);
            return;
        }

        // Side approach: step onto the adjacent column in the direction of the target.
        Direction d = Math.abs(hx) >= Math.abs(hz)
                ? (hx >= 0 ? Direction.EAST : Direction.WEST)
                : (hz >= 0 ? Direction.SOUTH : Direction.NORTH);
        BlockPos step = new BlockPos(fx, fy, fz).relative(d);
        // A solid step is hopped onto if there's headroom; an open step is walked into, scaffolding
        // its floor if there is nothing to stand on.
        if (isSolid(step.getX(), step.getY(), step.getZ())) {
            if (isSolid(step.getX(), fy + 1, step.getZ())) { blocked(new BlockPos(step.getX(), fy + 1, step.getZ())); return; }
            if (isSolid(step.getX(), fy + 2, step.getZ())) { blocked(new BlockPos(step.getX(), fy + 2, step.getZ())); return; }
            villager.setPos(step.getX() + 0.5, fy + 1, step.getZ() + 0.5);
        } else {
            if (isSolid(step.getX(), fy + 1, step.getZ())) { blocked(new BlockPos(step.getX(), fy + 1, step.getZ())); return; }
            if (!isStandable(step.below())) placeScaffold(step.below());
            villager.setPos(step.getX() + 0.5, fy, step.getZ() + 0.5);
        }
    }

    /** Whether a solid (motion-blocking) block sits at x,y,z. */
    private boolean isSolid(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z)).blocksMotion();
    }

    /** A solid blocker: abandon this target. */
    private void blocked(BlockPos blocker) {
        abandon();
    }

    /** Place a cheap scaffold block if the space is free, and record it with the plan. */
    private void placeScaffold(BlockPos pos) {
        if (level().getBlockState(pos).canBeReplaced()) {
            level().setBlock(pos, ModBlocks.CHEAP_SCAFFOLD.get().defaultBlockState(), 3);
            // Only blocks actually placed are recorded with the plan. An occupied spot is left
            // alone.
            plan.addScaffold(pos);
        }
    }

    /** A block you can stand on: anything that blocks motion, or our cheap scaffold. */
    private boolean isStandable(BlockPos pos) {
        BlockState s = level().getBlockState(pos);
        return s.blocksMotion() || s.is(ModBlocks.CHEAP_SCAFFOLD.get());
    }

    private void tickPlace() {
        // The post-decrement waits PLACE_DELAY ticks: with 8, the block is placed on the 9th tick
        // in PLACE.
        if (placeTimer-- > 0) return;
        BlockPos tp = target.pos();
        // Another builder may have built it during the delay. Finishing then avoids placing twice.
        if (plan.isBuilt(level(), target)) { finishTarget(); return; } // already built
        if (!placeable(tp)) { abandon(); return; }
        // Flag 3 updates neighbours and sends the change to clients.
        level().setBlock(tp, target.toState(), 3);
        SoundType s = SoundType.STONE;
        level().playSound(null, tp, s.getPlaceSound(), SoundSource.BLOCKS, (s.getVolume() + 1f) / 2f, s.getPitch() * 0.9f);
        // finishTarget works out the ground below the site and whether to descend to it.
        finishTarget();
    }

    private void finishTarget() {
        if (plan != null && target != null) WallBuild.release(plan.brainNode(), target.pos());
        // A finished block resets the streak that demotes after three abandons in a row.
        consecutiveFails = 0;
        // This must run before target is cleared. The ground is measured in the stand column,
        // starting from the villager's height.
        descendY = groundBelow(stand);
        target = null;
        // The villager descends only when more than 3 blocks above ground. E.g. standing at y=72
        // over ground at 68 gives a gap of 4.
        if (villager.getBlockY() - descendY > 3) {
            phase = Phase.DESCEND;
            descendTimer = DESCEND_TIMEOUT;
            repathTimer = 0;
        } else {
            phase = Phase.WAIT;
            idleTicks = 0;
            scanTimer = 0;
        }
    }

    private void tickDescend() {
        // Descent ends on timeout or at most one block above ground, whichever comes first.
        if (--descendTimer <= 0 || villager.getBlockY() <= descendY + 1) {
            phase = Phase.WAIT;
            idleTicks = 0; // back on-site; rescan at once
            scanTimer = 0;
            return;
        }
        if (--repathTimer <= 0) {
            NavThrottle.goTo(villager, stand.getX() + 0.5, descendY, stand.getZ() + 0.5, BUILD_SPEED);
            repathTimer = REPATH;
        }
    }

    // ===== digging =====

    /** Start digging out a block with a fitting stone tool in hand. */
    private void startDig(BlockPos pos) {
        digPos = pos.immutable();
        digTicks = 0;
        BlockState s = level().getBlockState(pos);
        villager.setItemSlot(EquipmentSlot.MAINHAND, toolFor(s));
        // A 0 drop chance keeps the loaned tool from being dropped if the builder dies mid-dig.
        villager.setDropChance(EquipmentSlot.MAINHAND, 0f);
        // Dig time in ticks from the block's hardness and the tool's speed, slower without the right tool.
        float hardness = s.getDestroySpeed(level(), pos);
        // Zero hardness breaks in one tick. The formula below would divide by it.
        if (hardness <= 0f) { digTotal = 1; return; }
        ItemStack tool = villager.getMainHandItem();
        boolean canHarvest = !s.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(s);
        // E.g. a tool speed of 4 against hardness 1.5 gives 4 / 1.5 / 30 ≈ 0.089 per tick, so 12
        // ticks. With the wrong tool the divisor is 100, so 38 ticks.
        float perTick = tool.getDestroySpeed(s) / hardness / (canHarvest ? 30f : 100f);
        digTotal = Math.max(1, (int) Math.ceil(1f / perTick));
    }

    private void tickDig() {
        BlockState s = level().getBlockState(digPos);
        // If the block was removed or made replaceable by other means, the dig ends without
        // breaking anything.
        if (s.canBeReplaced()) { finishDig(); return; }
        digTicks++;
        // The crack stage runs 0 to 9 and is capped at 9. E.g. digTotal 12 at tick 6 gives stage
        // 5. The long multiply keeps a large tick count from overflowing.
        int stage = (int) Math.min(9, digTicks * 10L / Math.max(1, digTotal));
        level().destroyBlockProgress(villager.getId(), digPos, stage);
        villager.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        villager.getLookControl().setLookAt(digPos.getX() + 0.5, digPos.getY() + 0.5, digPos.getZ() + 0.5);
        // destroyBlock with true drops the block's items.
        if (digTicks >= digTotal) { level().destroyBlock(digPos, true); finishDig(); }
    }

    private void finishDig() {
        clearDig();
        restoreWeapon();
    }

    private void clearDig() {
        // Stage -1 clears the crack overlay shown for this villager's id.
        if (digPos != null) level().destroyBlockProgress(villager.getId(), digPos, -1);
        digPos = null;
    }

    private void restoreWeapon() {
        VillageEvents.restoreDefenderWeapon(villager);
    }

    /** Pick the tool to mine a block with from its harvest tool. */
    private ItemStack toolFor(BlockState s) {
        if (s.is(BlockTags.MINEABLE_WITH_AXE)) return new ItemStack(Items.STONE_AXE);
        if (s.is(BlockTags.MINEABLE_WITH_SHOVEL)) return new ItemStack(Items.STONE_SHOVEL);
        return new ItemStack(Items.STONE_PICKAXE);
    }

    /** Hardness from which a block counts as too tough to dig. */
    private static final float TOUGH_HARDNESS = 25.0f;

    /** Whether a block is unbreakable or at least TOUGH_HARDNESS hard. */
    private boolean tooToughToDig(BlockPos pos) {
        BlockState s = level().getBlockState(pos);
        if (s.canBeReplaced()) return false;
        float hardness = s.getDestroySpeed(level(), pos);
        // Negative hardness marks an unbreakable block.
        return hardness < 0.0f || hardness >= TOUGH_HARDNESS;
    }

    /** Bridge one step toward the stand column: lava ahead or in the floor ahead becomes dirt, and an
     *  open, dry floor ahead gets scaffold. Returns whether anything was placed. */
    private boolean tryBridge() {
        Direction d = horizontalToward(stand);
        BlockPos ahead = villager.blockPosition().relative(d);
        BlockPos floor = ahead.below();
        BlockState aheadS = level().getBlockState(ahead);
        BlockState floorS = level().getBlockState(floor);
        // Lava in the space ahead is filled first, then lava in the floor. One fill per call.
        if (aheadS.getFluidState().is(FluidTags.LAVA)) {
            level().setBlock(ahead, Blocks.DIRT.defaultBlockState(), 3);
            bridgeSteps++;
            return true;
        }
        if (floorS.getFluidState().is(FluidTags.LAVA)) {
            level().setBlock(floor, Blocks.DIRT.defaultBlockState(), 3);
            bridgeSteps++;
            return true;
        }
        // Open, dry floor ahead: fill it with scaffold.
        if (floorS.canBeReplaced() && floorS.getFluidState().isEmpty()) {
            bridgeWithScaffold(floor);
            bridgeSteps++;
            return true;
        }
        return false;
    }

    /** Scaffold the floor block ahead, then the open blocks below it (up to 8) until support is reached. */
    private void bridgeWithScaffold(BlockPos floor) {
        placeScaffold(floor);
        BlockPos p = floor.below();
        // At most 8 blocks below the floor are filled, so one call places up to 9 scaffolds.
        for (int i = 0; i < 8; i++) {
            BlockState s = level().getBlockState(p);
            if (s.blocksMotion() || !s.canBeReplaced()) break; // supported, or not replaceable
            placeScaffold(p);
            p = p.below();
        }
    }

    /** Space we may place a wall block into: replaceable blocks, bushes, leaves, logs or our own scaffold. */
    private boolean placeable(BlockPos pos) {
        BlockState s = level().getBlockState(pos);
        return s.canBeReplaced() || s.getBlock() instanceof BushBlock
                || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS) || s.is(ModBlocks.CHEAP_SCAFFOLD.get());
    }

    private void abandon() {
        if (target != null && plan != null) {
            // The skip lasts SKIP_TICKS game ticks from now. The claim is released so other
            // builders may try it.
            WallBuild.skip(plan.brainNode(), target.pos(), level().getGameTime() + SKIP_TICKS);
            WallBuild.recordAbandon(plan.brainNode(), target.pos());
            WallBuild.release(plan.brainNode(), target.pos());
        }
        target = null;
        phase = Phase.WAIT; // go re-scan
        jumpRandom = true;  // hop to a fresh random column instead of grinding in sequence
        idleTicks = 0;
        scanTimer = 0;
        // Three abandons with no finished block between them demote the builder. This ends the
        // goal through the isBuilder check.
        if (++consecutiveFails >= 3) BuilderRole.demote(villager); // nothing in reach is buildable — stand down
    }

    /** True right after an abandon: the next target pick should start at a random column. */
    private boolean jumpRandom;
    private int consecutiveFails;
    /** The y just above the first solid, non-scaffold block below the villager's height in a column:
     *  the y to rest at while descending. */
    private int groundBelow(BlockPos col) {
        Level lvl = level();
        int y = villager.getBlockY();
        // The scan goes down at most 64 blocks and never below the minimum build height. If no
        // ground is found, it returns where the scan stopped. E.g. standing at 72 on scaffold down
        // to 68 over grass at 67 returns 68.
        for (int i = 0; i < 64 && y > lvl.getMinBuildHeight(); i++, y--) {
            BlockState s = lvl.getBlockState(new BlockPos(col.getX(), y - 1, col.getZ()));
            if (s.blocksMotion() && !s.is(ModBlocks.CHEAP_SCAFFOLD.get())) return y;
        }
        return y;
    }

    /** The cardinal direction most directly toward a horizontal goal. */
    private Direction horizontalToward(BlockPos goal) {
        int dx = goal.getX() - villager.getBlockX();
        int dz = goal.getZ() - villager.getBlockZ();
        // A tie between the axes goes to east/west.
        return Math.abs(dx) >= Math.abs(dz)
                ? (dx >= 0 ? Direction.EAST : Direction.WEST)
                : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
    }

    /** The exterior column just outside the wall line at a block (one step away from the brain node). */
    private BlockPos exteriorColumn(BlockPos wall) {
        BlockPos brainPos = plan.brainNode().pos();
        int dx = brainPos.getX() - wall.getX();
        int dz = brainPos.getZ() - wall.getZ();
        // The column is one step away from the brain node along the larger axis offset. E.g. brain
        // at x=10,z=0 and wall at x=20,z=3 gives dx=-10, so the stand is at x=21,z=3. A tie goes
        // to x.
        Direction toward = Math.abs(dx) >= Math.abs(dz)
                ? (dx >= 0 ? Direction.EAST : Direction.WEST)
                : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
        return wall.relative(toward.getOpposite());
    }
}
