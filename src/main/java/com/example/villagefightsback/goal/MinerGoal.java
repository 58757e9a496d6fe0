package com.example.villagefightsback.goal;

import com.example.villagefightsback.BrainNodeData;
import com.example.villagefightsback.ModProfiler;
import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.infection.InfectionData;
import com.example.villagefightsback.infection.MinerRole;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/* Miner routine: mine rich blocks and carry the resulting emerald to the nearest Brain Node, which adds it to
 * that node's economy. If no node can be reached in time, the emerald is dropped at the miner's feet. */
public class MinerGoal extends Goal {

    private static final int SELECT_THROTTLE = 10;  // search for a new vein once every 10 ticks
    private static final double SEARCH_RANGE = 48;
    private static final double REACH_SQR = 3.2 * 3.2;  // close enough to start digging
    private static final double FEED_RANGE_SQR = 3.0 * 3.0;
    private static final double BRAIN_NODE_RANGE = 160;
    private static final double SPEED = 0.95;
    private static final int REPATH = 10;
    private static final int CARRY_TIMEOUT = 20 * 60;   // carrying this long -> drop the emerald at the feet
    private static final int SEEK_TIMEOUT = 160;        // ~8s walking toward an ore vein before giving up on it
    private static final long BLACKLIST_TICKS = 600L;   // skip an unreachable vein for 30s so it doesn't thrash
    private static final int LOCAL_SCAN_RXZ = 6;        // perception radius: the miner notices ore this close around it
    private static final int LOCAL_SCAN_RY = 4;

    private final Villager villager;
    private boolean carrying;
    private int carryTicks;
    private BlockPos target;
    private int seekTicks;
    private int nextSelectTick;
    /**
     * Keys are packed BlockPos.asLong values; values are the game time at which the entry is
     * forgotten.
     */
    private final java.util.HashMap<Long, Long> avoid = new java.util.HashMap<>(); // unreachable ore -> game-time to forget
    private BlockPos brainNode;
    private int repathTimer;
    private BlockPos navTarget;

    private BlockPos digPos;            // block being dug (null when not digging)
    private int digTicks;
    private int digTotal;
    private boolean digObstacle;        // true when digging a blocker to reach a vein, not mining the ore itself

    public MinerGoal(Villager villager) {
        this.villager = villager;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private Level level() { return villager.level(); }

    private boolean fighting() { return villager.getTarget() != null && villager.getTarget().isAlive(); }

    @Override
    public boolean canUse() {
        if (fighting() || !MinerRole.isMiner(villager)) return false;
        if (!(level() instanceof ServerLevel sl)) return false;
        // This runs even when the goal does not start. It is skipped while carrying so the held
        // emerald is not overwritten.
        if (!carrying && villager.getMainHandItem().getItem() != Items.IRON_PICKAXE) equipTool(Items.IRON_PICKAXE);
        if (carrying) return true;
        if (target != null) return true;
        // The throttle only limits new vein searches. Carrying or having a target returns true
        // before it.
        if (villager.tickCount < nextSelectTick) return false;
        nextSelectTick = villager.tickCount + SELECT_THROTTLE;
        long profileStart = ModProfiler.now();
        try {
        pruneAvoid(sl.getGameTime());
        InfectionData inf = InfectionData.get(sl);
        BlockPos r = inf.nearestRich(villager.blockPosition(), SEARCH_RANGE, avoid.keySet());
        if (r == null) r = scanLocalRich(sl, inf);
        if (r == null) return false;
        this.target = r;
        this.seekTicks = 0;
        return true;
        } finally { ModProfiler.add("ai.miner", profileStart); }
    }

    /**
     * An entry blacklisted at game time 1000 expires at 1600 and is dropped from then on.
     */
    private void pruneAvoid(long now) { avoid.values().removeIf(exp -> exp <= now); }

    @Override
    public boolean canContinueToUse() {
        if (fighting() || !MinerRole.isMiner(villager)) return false;
        // An active dig keeps the goal running even with no target, as during an obstacle dig.
        return carrying || target != null || digPos != null;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        // Remove the water path-malus so the miner can route through water.
        villager.setPathfindingMalus(PathType.WATER, 0.0f);
        if (!carrying) equipTool(Items.IRON_PICKAXE);
    }

    @Override
    public void stop() {
        villager.getNavigation().stop();
        navTarget = null;
        clearDig();
    }

    @Override
    public void tick() {
        if (villager.isSleeping()) villager.stopSleeping(); // keep working instead of sleeping
        // Clear the brain's walk target every tick so it doesn't pull the villager away from this goal.
        villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        if (!(level() instanceof ServerLevel sl)) return;

        // A dig in progress takes priority. A dig never starts while carrying, so the two branches
        // do not overlap.
        if (digPos != null) { tickDig(sl); return; }
        if (carrying) { tickDeliver(sl); return; }

        InfectionData inf = InfectionData.get(sl);
        pruneAvoid(sl.getGameTime());

        // A rich block right around the miner is dug immediately, before any seeking.
        BlockPos here = villager.blockPosition();
        // The box is 3×5×3: x and z ±1, y from 2 below to 2 above. It runs before the target
        // checks, so adjacent ore replaces any current target.
        for (BlockPos n : BlockPos.betweenClosed(here.offset(-1, -2, -1), here.offset(1, 2, 1))) {
            if (BlockMatcher.isRich(sl.getBlockState(n))) {
                avoid.remove(n.asLong());   // it's within reach, so drop any earlier "unreachable" mark
                target = n.immutable(); seekTicks = 0; startDig(target, false); return;
            }
        }

        // remove destroyed/ moved veins
        if (target != null && !BlockMatcher.isRich(sl.getBlockState(target))) { inf.removeRich(target.asLong()); target = null; }
        // Reselect whenever we have no target or the current one is blacklisted (unreachable). If the
        // global index has nothing, scan locally.
        if (target == null || avoid.containsKey(target.asLong())) {
            target = inf.nearestRich(here, SEARCH_RANGE, avoid.keySet());
            if (target == null) target = scanLocalRich(sl, inf);
            seekTicks = 0;
            if (target == null) return;
        }

        Vec3 c = Vec3.atCenterOf(target);
        villager.getLookControl().setLookAt(c.x, c.y, c.z);
        // 3.2 squared is 10.24, measured from the villager's feet position to the block centre.
        if (villager.position().distanceToSqr(c) <= REACH_SQR) {
            seekTicks = 0; startDig(target, false); return;
        }
        navigate(target);
        // Give up on a vein after SEEK_TIMEOUT ticks, or sooner once the navigation has finished without reaching it.
        // First try to dig a way through a blocker; otherwise blacklist the vein so the next search picks a different one.
        boolean unreachable = villager.getNavigation().isDone() && seekTicks > REPATH;
        if (++seekTicks > SEEK_TIMEOUT || unreachable) {
            // An obstacle dig resets the seek timer and keeps the target. A vein can therefore be
            // tunnelled toward any number of times while blocks in the way may be dug.
            if (digTowards(sl, target)) { seekTicks = 0; return; }
            // The vein is skipped for 600 ticks, after which pruneAvoid forgets it.
            avoid.put(target.asLong(), sl.getGameTime() + BLACKLIST_TICKS);
            villager.getNavigation().stop();
            target = null; seekTicks = 0;
        }
    }

    private void tickDeliver(ServerLevel sl) {
        // 1200 ticks of carrying; the emerald drops on tick 1201 whether or not a node was ever
        // found.
        if (++carryTicks > CARRY_TIMEOUT) { dropEmerald(sl); return; }   // can't reach a node -> drop it at our feet
        // The node is re-checked every tick, so a node removed mid-delivery triggers a new search.
        if (brainNode == null || !isBrainNode(sl, brainNode)) brainNode = findBrainNode(sl);
        if (brainNode == null) return;                                   // no node yet -> keep holding the emerald
        Vec3 c = Vec3.atCenterOf(brainNode);
        villager.getLookControl().setLookAt(c.x, c.y, c.z);
        // Only horizontal distance counts: a node within 3 blocks sideways is fed at any height
        // difference.
        double dx = villager.getX() - c.x, dz = villager.getZ() - c.z;
        if (dx * dx + dz * dz <= FEED_RANGE_SQR) {
            // Add the emerald to the node's economy directly — the emerald vanishes into the node.
            BrainNodeData data = BrainNodeData.get(sl.getServer());
            data.econ(GlobalPos.of(sl.dimension(), brainNode.immutable())).addEmeralds(1);
            sl.playSound(null, villager.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 0.6f, 1.4f);
            carrying = false; carryTicks = 0; brainNode = null;
            // equipTool also resets the drop chance to 0, undoing the 1 set for the carried
            // emerald.
            equipTool(Items.IRON_PICKAXE);   // restore the mining tool the emerald displaced
        } else {
            navigate(brainNode);
        }
    }

    private void dropEmerald(ServerLevel sl) {
        net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(
                sl, villager.getX(), villager.getY() + 0.5, villager.getZ(), new ItemStack(Items.EMERALD));
        // A dropped emerald is not credited to any node's economy.
        sl.addFreshEntity(drop);
        carrying = false; carryTicks = 0; brainNode = null;
        equipTool(Items.IRON_PICKAXE);   // restore the mining tool the emerald displaced
    }

    /** Scan a small box around the miner for a rich vein. Skips veins recently rejected as unreachable;
     * any block it finds is also registered in the global index. */
    private BlockPos scanLocalRich(ServerLevel sl, InfectionData inf) {
        BlockPos here = villager.blockPosition();
        BlockPos best = null; double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // The scan covers 13×13×9 = 1521 blocks. Every rich block seen is indexed, not only the
        // closest. On equal distance the first one found is kept.
        for (int dx = -LOCAL_SCAN_RXZ; dx <= LOCAL_SCAN_RXZ; dx++)
            for (int dz = -LOCAL_SCAN_RXZ; dz <= LOCAL_SCAN_RXZ; dz++)
                for (int dy = -LOCAL_SCAN_RY; dy <= LOCAL_SCAN_RY; dy++) {
                    m.set(here.getX() + dx, here.getY() + dy, here.getZ() + dz);
                    if (avoid.containsKey(m.asLong())) continue;
                    if (BlockMatcher.isRich(sl.getBlockState(m))) {
                        inf.addRich(m.asLong());
                        double d = m.distSqr(here);
                        if (d < bestD) { bestD = d; best = m.immutable(); }
                    }
                }
        return best;
    }

    private void navigate(BlockPos to) {
        // Path anew when the destination changes; otherwise re-path only after the navigation has finished,
        // every REPATH ticks.
        boolean sameTarget = to.equals(navTarget);
        if (!sameTarget) {
            villager.getNavigation().moveTo(to.getX() + 0.5, to.getY() + 0.5, to.getZ() + 0.5, SPEED);
            navTarget = to.immutable(); repathTimer = REPATH;
        } else if (villager.getNavigation().isDone() && --repathTimer <= 0) {
            villager.getNavigation().moveTo(to.getX() + 0.5, to.getY() + 0.5, to.getZ() + 0.5, SPEED);
            repathTimer = REPATH;
        }
        // In water, push the villager gently toward the destination with a slight upward lift.
        if (villager.isInWater() || villager.isUnderWater()) {
            Vec3 dir = Vec3.atCenterOf(to).subtract(villager.position());
            // The length check skips normalising a near-zero vector once the villager is about
            // 0.01 blocks from the centre.
            if (dir.lengthSqr() > 1.0e-4) {
                // Each tick adds 0.05 toward the target plus 0.01 upward, on top of the current
                // velocity.
                dir = dir.normalize().scale(0.05);
                villager.setDeltaMovement(villager.getDeltaMovement().add(dir.x, dir.y + 0.01, dir.z));
            }
        }
    }

    /** Begin digging {@code pos} with the right tool. {@code obstacle} = it's a block
     * in the way, not the ore itself (gates tickDig).
     *
     * The dig time follows survival mining speed: the held tool's destroy speed divided by
     * the block's hardness, divided by 30 when the tool can harvest the block and by 100 otherwise. */
    private void startDig(BlockPos pos, boolean obstacle) {
        this.digPos = pos.immutable(); this.digTicks = 0; this.digObstacle = obstacle;
        BlockState s = level().getBlockState(pos);
        equipTool(toolFor(s));
        float hardness = s.getDestroySpeed(level(), pos);
        // Zero or negative hardness takes a single tick and skips the division below.
        if (hardness <= 0) { digTotal = 1; return; }
        ItemStack tool = villager.getMainHandItem();
        boolean canHarvest = !s.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(s);
        // Example: stone (hardness 1.5) with an iron pickaxe (speed 6) that can harvest it gives 6
        // / 1.5 / 30 ≈ 0.133 per tick, so ceil(7.5) = 8 ticks.
        float perTick = tool.getDestroySpeed(s) / hardness / (canHarvest ? 30f : 100f);
        digTotal = Math.max(1, (int) Math.ceil(1f / perTick));
    }

    private void tickDig(ServerLevel sl) {
        BlockState s = sl.getBlockState(digPos);
        if (digObstacle) {
            // Stop if the block changed into something that may not be dug.
            if (!canDigObstacle(s, sl, digPos)) { clearDig(); return; }
            digTicks++;
            // The crack stage runs 0 to 9. For example, digTotal 8 at tick 4 gives 40 / 8 = 5. The
            // long multiply and the max(1, …) guard against overflow and division by zero.
            int st = (int) Math.min(9, (digTicks * 10L) / Math.max(1, digTotal));
            sl.destroyBlockProgress(villager.getId(), digPos, st);
            villager.swing(InteractionHand.MAIN_HAND);
            villager.getLookControl().setLookAt(digPos.getX() + 0.5, digPos.getY() + 0.5, digPos.getZ() + 0.5);
            // An obstacle breaks with its drops, and the vein target stays, so seeking resumes on
            // the next tick.
            if (digTicks >= digTotal) { sl.destroyBlock(digPos, true); clearDig(); }
            return;
        }
        // If the vein changed mid-dig, it leaves the index and the miner reselects.
        if (!BlockMatcher.isRich(s)) { InfectionData.get(sl).removeRich(digPos.asLong()); clearDig(); target = null; return; }
        digTicks++;
        int stage = (int) Math.min(9, (digTicks * 10L) / Math.max(1, digTotal));
        sl.destroyBlockProgress(villager.getId(), digPos, stage);
        villager.swing(InteractionHand.MAIN_HAND);
        villager.getLookControl().setLookAt(digPos.getX() + 0.5, digPos.getY() + 0.5, digPos.getZ() + 0.5);
        if (digTicks >= digTotal) {
            InfectionData id = InfectionData.get(sl);
            id.sanction(digPos.asLong(), sl.getGameTime());
            id.removeRich(digPos.asLong());
            id.decConverted();
            sl.destroyBlock(digPos, false);   // no block drops; the miner carries an emerald instead
            // Hold the emerald in the main hand; it always drops if the villager dies.
            villager.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD));
            villager.setDropChance(EquipmentSlot.MAINHAND, 1f);
            carrying = true; carryTicks = 0; target = null;
            clearDig();
        }
    }

    /** Dig a passage toward a target the miner can't reach. Tries a few candidate blocks around
     * the miner in the target's direction (ahead at feet and head level, below or above when the
     * target is lower or higher, and each axis separately for a diagonal approach) and starts digging
     * the first one that may be dug. Returns true if it started a dig. */
    private boolean digTowards(ServerLevel sl, BlockPos target) {
        BlockPos feet = villager.blockPosition();
        // sx and sz are each -1, 0 or 1. When the target is straight above or below, front is the
        // miner's own block, and the below/above candidates come next.
        int sx = Integer.compare(target.getX(), feet.getX());
        int sz = Integer.compare(target.getZ(), feet.getZ());
        java.util.List<BlockPos> tries = new java.util.ArrayList<>();
        BlockPos front = feet.offset(sx, 0, sz);     // straight ahead:  feet-level, then head
        tries.add(front);
        tries.add(front.above());
        if (target.getY() < feet.getY()) tries.add(feet.below());        // stairs down
        // Two blocks above the feet is the block over the villager's head.
        if (target.getY() > feet.getY()) tries.add(feet.above(2));       // shaft up
        if (sx != 0 && sz != 0) {                    // diagonal approach: try either axis
            tries.add(feet.offset(sx, 0, 0)); tries.add(feet.offset(sx, 1, 0));
            tries.add(feet.offset(0, 0, sz)); tries.add(feet.offset(0, 1, sz));
        }
        // List order is priority: the first block that may be dug wins, and only one dig starts.
        for (BlockPos o : tries) {
            if (canDigObstacle(sl.getBlockState(o), sl, o)) { startDig(o, true); return true; }
        }
        return false;
    }

    /** Only dig through solid blocks that are safe to remove: never infection blocks, this mod's
     * own blocks, cobblestone variants, unbreakable blocks or blast-proof blocks. */
    private static boolean canDigObstacle(BlockState s, net.minecraft.world.level.Level level, BlockPos pos) {
        // Air and blocks that do not block motion are never dug.
        if (s.isAir() || !s.blocksMotion()) return false;
        if (BlockMatcher.isInfection(s)) return false;
        Block b = s.getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
        if (id != null) {
            if (id.getNamespace().equals("thevillagefightsback")) return false;
            // This matches any block id whose path contains "cobblestone", not only plain
            // cobblestone.
            if (id.getPath().contains("cobblestone")) return false;
        }
        float hardness = s.getDestroySpeed(level, pos);
        if (hardness < 0) return false;            // bedrock / unbreakable
        // The test is strict, so resistance of exactly 1200 is also refused.
        return b.getExplosionResistance() < 1200f; // not obsidian-hard
    }

    private void clearDig() {
        // Stage -1 removes the crack overlay shown under the villager's id.
        if (digPos != null && level() instanceof ServerLevel sl) sl.destroyBlockProgress(villager.getId(), digPos, -1);
        digPos = null; digObstacle = false;
    }

    private void equipTool(net.minecraft.world.item.Item item) {
        villager.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        // A drop chance of 0 means tools are never dropped on death.
        villager.setDropChance(EquipmentSlot.MAINHAND, 0f);
    }

    private static net.minecraft.world.item.Item toolFor(BlockState s) {
        if (s.is(BlockTags.MINEABLE_WITH_AXE)) return Items.IRON_AXE;
        if (s.is(BlockTags.MINEABLE_WITH_SHOVEL)) return Items.IRON_SHOVEL;
        return Items.IRON_PICKAXE;
    }

    private boolean isBrainNode(ServerLevel sl, BlockPos pos) {
        return BrainNodeData.get(sl.getServer()).blocks().contains(GlobalPos.of(sl.dimension(), pos.immutable()));
    }

    private BlockPos findBrainNode(ServerLevel sl) {
        // The search is limited to 160 blocks (25600 squared). With <=, a node at exactly 160
        // blocks counts, and on equal distance the later node wins.
        BlockPos from = villager.blockPosition(); BlockPos best = null; double bestD = BRAIN_NODE_RANGE * BRAIN_NODE_RANGE;
        for (GlobalPos gp : BrainNodeData.get(sl.getServer()).blocks()) {
            if (!gp.dimension().equals(sl.dimension())) continue;
            double d = gp.pos().distSqr(from);
            if (d <= bestD) { bestD = d; best = gp.pos(); }
        }
        return best;
    }
}
