package com.example.villagefightsback;

import com.example.villagefightsback.goal.ExpansionSettlerGoal;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Tier 3+: a brain node sends settlers out beyond its wall. Each settler carries a TNT colour;
 * when a settler dies, its TNT is placed where it fell if the footprint is free, otherwise any
 * pre-paid emeralds are refunded to the brain node.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ExpansionManager {
    private ExpansionManager() {}

    public static final String NBT_EXPANSION = "vgun_expansion";
    public static final String NBT_COST = "vgun_settler_cost"; // +cost: pre-paid settler (refundable)
    public static final String NBT_TNT = "vgun_exp_tnt";
    public static final String NBT_BRAIN_NODE = "vgun_exp_gm";

    // Expansions on the plan: budget grows with the wall's perimeter (radius → circumference →
    // ~1 settler per BUILDING_SPACING), clamped to 6..12.
    private static final int MIN_BUILDINGS = 6;
    private static final int MAX_BUILDINGS = 12;
    public static final double BUILDING_SPACING = 16.0;
    public static final double BUILD_RING = 11.0;   // beyond the wall
    private static final double DEFAULT_RADIUS = 24.0; // when there's no wall plan
    private static final double SPAWN_OFFSET = 4.0;  // beyond the wall
    private static final int SPAWN_SEARCH = 6;
    private static final float BLUE_CHANCE = 0.6f;
    // Settler stagger after spawning.
    private static final int STAGGER_BASE = 15;
    private static final int STAGGER_RAND = 90;

    /** Recently claimed building sites, so later placements keep their distance. */
    private static final Map<Long, Long> CLAIMS = new HashMap<>(); // posLong → expiry game time
    /**
     * Claims live for CLAIM_TTL ticks. Expired claims are pruned only during isClear. The map is
     * static and keyed by packed position alone, so all levels share it.
     */
    private static final long CLAIM_TTL = 6000L;

    // TNT colours used by {@link #placeTnt}.
    public static final int TNT_BLUE = 0;
    public static final int TNT_GREEN = 1;
    public static final int TNT_YELLOW = 2;
    public static final int TNT_ORANGE = 3;
    public static final int TNT_PURPLE = 4;

    /** Expands a brain node once, when its economy has reached level 3. */
    public static void maybeExpand(ServerLevel level, GlobalPos gp, BrainNodeData data) {
        // Below level 3 the node is not marked, so a later call can still expand it.
        if (data.econ(gp).getLevel() < 3) return;
        if (data.isExpanded(gp)) return;
        // Marked before expanding, so the node expands at most once, even if no settler finds a
        // spot.
        data.markExpanded(gp);
        expand(level, gp, data);
    }

    private static void expand(ServerLevel level, GlobalPos gp, BrainNodeData data) {
        BlockPos brainPos = gp.pos();
        WallPlan plan = data.getWallPlan(gp);
        double wallRadius = wallRadius(plan, brainPos);
        // Settlers spawn evenly around a ring beyond the wall; angular jitter keeps it organic.
        int n = Math.max(1, (int) Math.round(estimateBuildings(wallRadius) * Config.settlerCountMult()));

        int spawned = 0;
        for (int k = 0; k < n; k++) {
            // Slot k is centred at 2πk/n, with jitter of up to ±π/(2n). That is a quarter of a
            // slot each way, so neighbouring settlers keep their order.
            double angle = 2 * Math.PI * k / n + (level.random.nextDouble() - 0.5) * (Math.PI / n);
            BlockPos aim = columnAt(brainPos, angle, wallRadius + SPAWN_OFFSET);
            BlockPos spot = surfaceStandable(level, aim, SPAWN_SEARCH);
            // No standable spot within SPAWN_SEARCH means no settler for this slot, so fewer than
            // n may spawn.
            if (spot == null) continue;
            // About 60% of settlers get blue and the rest get green.
            int color = level.random.nextFloat() < BLUE_CHANCE ? TNT_BLUE : TNT_GREEN;
            // Delay ranges from 15 to 104 ticks.
            int delay = STAGGER_BASE + level.random.nextInt(STAGGER_RAND);
            spawnSettler(level, spot, brainPos, angle, wallRadius, color, delay);
            spawned++;
        }
    }

    /** Building budget: ring circumference at BUILD_RING beyond the wall, divided by BUILDING_SPACING. */
    private static int estimateBuildings(double wallRadius) {
        // With the default radius 24: 2π·35 ≈ 219.9, divided by 16 ≈ 13.7, which rounds to 14 and
        // is clamped to 12. A radius of 10 gives 2π·21/16 ≈ 8.2, so 8.
        double ringCircumference = 2 * Math.PI * (wallRadius + BUILD_RING);
        int n = (int) Math.round(ringCircumference / BUILDING_SPACING);
        return Math.max(MIN_BUILDINGS, Math.min(MAX_BUILDINGS, n));
    }

    /** Wall radius from the plan (farthest planned block from the node), fallback {@link #DEFAULT_RADIUS}. */
    private static double wallRadius(WallPlan plan, BlockPos brainPos) {
        if (plan == null) return DEFAULT_RADIUS;
        // Distance is horizontal only; heights of wall blocks are ignored.
        double max = 0;
        for (WallBlock wb : plan.blocks()) {
            double dx = wb.pos().getX() - brainPos.getX();
            double dz = wb.pos().getZ() - brainPos.getZ();
            max = Math.max(max, Math.sqrt(dx * dx + dz * dz));
        }
        // An empty plan, or one whose blocks all lie within 1 block of the node, falls back to
        // DEFAULT_RADIUS.
        return max > 1 ? max : DEFAULT_RADIUS;
    }

    private static void spawnSettler(ServerLevel level, BlockPos spot, BlockPos brainPos,
                                     double angle, double wallRadius, int color, int delay) {
        // A cost of 0 means not pre-paid. No NBT_COST tag is written, so refund does nothing for
        // these settlers.
        spawnSettler(level, spot, brainPos, angle, wallRadius, color, delay, 0);
    }

    /** {@code cost} > 0 pays for this settler with emeralds already deducted at the brain node —
     *  a death with no room to build refunds them ({@link #refund}). */
    private static void spawnSettler(ServerLevel level, BlockPos spot, BlockPos brainPos,
                                     double angle, double wallRadius, int color, int delay, int cost) {
        Villager v = com.example.villagefightsback.compat.MCACompat.createVillager(level);
        // If no villager can be created, nothing is spawned or tagged.
        if (v == null) return;
        v.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                level.random.nextFloat() * 360f, 0f);
        v.finalizeSpawn(level, level.getCurrentDifficultyAt(spot),
                MobSpawnType.MOB_SUMMONED, null);
        // Applied after finalizeSpawn, so the settler is always an adult whatever spawn setup
        // chose.
        v.setBaby(false);
        v.getPersistentData().putBoolean(NBT_EXPANSION, true);
        v.getPersistentData().putInt(NBT_TNT, color);
        // Only the position is stored. On death, the settler's own level supplies the dimension.
        v.getPersistentData().putLong(NBT_BRAIN_NODE, brainPos.asLong());
        if (cost > 0) v.getPersistentData().putInt(NBT_COST, cost);
        com.example.villagefightsback.compat.VillagerRoleTags.mirror(v);
        level.addFreshEntity(v);
        // The goal is added at priority 1, after the entity is in the level.
        v.goalSelector.addGoal(1, new ExpansionSettlerGoal(v, brainPos, angle, wallRadius, color, delay));
    }

    /** Places the TNT block for the given colour; blue TNT faces horizontally toward the brain node. */
    public static void placeTnt(ServerLevel level, BlockPos pos, int color, BlockPos brainNode) {
        // Any colour value not listed, including an unexpected one, produces blue TNT.
        BlockState state = switch (color) {
            case TNT_GREEN -> com.example.villagefightsback.ModBlocks.GREEN_TNT.get().defaultBlockState();
            case TNT_YELLOW -> com.example.villagefightsback.ModBlocks.YELLOW_TNT.get().defaultBlockState();
            case TNT_ORANGE -> com.example.villagefightsback.ModBlocks.ORANGE_TNT.get().defaultBlockState();
            case TNT_PURPLE -> com.example.villagefightsback.ModBlocks.PURPLE_TNT.get().defaultBlockState();
            default -> {
                // Points from the TNT toward the node, ignoring height.
                Direction face = Direction.getNearest(brainNode.getX() - pos.getX(), 0,
                        brainNode.getZ() - pos.getZ());
                // Blue TNT's FACING accepts only horizontal directions. This keeps a vertical
                // result, such as when the TNT sits in the node's column, from reaching setValue.
                if (face.getAxis().isVertical()) face = Direction.NORTH;
                yield com.example.villagefightsback.ModBlocks.BLUE_TNT.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, face);
            }
        };
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, state, 3);
    }

    /** Sends one settler from a random angle around the brain node; {@code tntColor} is the TNT
     *  colour it carries. */
    public static void summonReflexSettler(ServerLevel level, GlobalPos brainNode, WallPlan plan, int tntColor) {
        summonReflexSettler(level, brainNode, plan, tntColor, 0);
    }

    /** {@link #summonReflexSettler(ServerLevel, GlobalPos, WallPlan, int)} paying {@code cost}
     *  already-deducted emeralds for the settler ({@link #refund} backstop). */
    public static void summonReflexSettler(ServerLevel level, GlobalPos brainNode, WallPlan plan,
                                           int tntColor, int cost) {
        BlockPos brainPos = brainNode.pos();
        double wallRadius = wallRadius(plan, brainPos);
        // Unlike expand, the angle is uniform over the whole circle, with no slots.
        double angle = level.random.nextDouble() * 2 * Math.PI;
        BlockPos aim = columnAt(brainPos, angle, wallRadius + SPAWN_OFFSET);
        BlockPos spot = surfaceStandable(level, aim, SPAWN_SEARCH);
        // Without a standable spot, no settler is spawned and nothing carries the cost.
        if (spot == null) return;
        int delay = STAGGER_BASE + level.random.nextInt(STAGGER_RAND);
        spawnSettler(level, spot, brainPos, angle, wallRadius, tntColor, delay, cost);
    }

    /** True when no foreign structure intersects the build footprint. */
    public static boolean footprintFree(ServerLevel level, BlockPos centre, int radius) {
        // The box spans ±radius horizontally and from 2 below to 12 above the centre. With radius
        // 8, that is 17 blocks wide and 15 tall.
        return !com.example.villagefightsback.infection.StructureZones.get(level)
                .intersectsForeign(centre.getX() - radius, centre.getY() - 2, centre.getZ() - radius,
                        centre.getX() + radius, centre.getY() + 12, centre.getZ() + radius);
    }

    /**
     * Credits a settler's pre-paid emeralds back to its brain node. The tag is cleared first so
     * the same settler can't pay out twice.
     */
    static void refund(ServerLevel level, Villager v, BlockPos brainNode, String reason) {
        // A missing tag reads as 0, so a settler that was not pre-paid refunds nothing.
        int cost = v.getPersistentData().getInt(NBT_COST);
        if (cost <= 0) return;
        // The tag is consumed even when the node no longer exists, so no later call pays it.
        v.getPersistentData().remove(NBT_COST);
        GlobalPos gp = GlobalPos.of(level.dimension(), brainNode);
        BrainNodeData data = BrainNodeData.get(level.getServer());
        // only refund into an existing node — a removed node has no bank to pay into
        if (!data.blocks().contains(gp)) return;
        data.econ(gp).addEmeralds(cost);
        // The log line ends with the amount, for example " (+5)".
        BrainReflexes.logExternal(level, brainNode, reason + " (+" + cost + ")");
    }

    /** Is this point clear of the current claims? */
    public static boolean isClear(ServerLevel level, BlockPos centre, double minSpacing) {
        long now = level.getGameTime();
        // Squared distances are compared, which avoids a square root per claim.
        double s2 = minSpacing * minSpacing;
        boolean clear = true;
        Iterator<Map.Entry<Long, Long>> it = CLAIMS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Long> e = it.next();
            // The comparison is strict, so a claim still counts on its expiry tick.
            if (e.getValue() < now) {
                it.remove();
                continue;
            }
            BlockPos c = BlockPos.of(e.getKey());
            double dx = c.getX() - centre.getX(), dz = c.getZ() - centre.getZ();
            // No early return, so every expired claim is pruned in the same pass.
            if (dx * dx + dz * dz < s2) clear = false;
        }
        return clear;
    }

    /** Marks a spot as taken for CLAIM_TTL ticks. */
    public static void claim(ServerLevel level, BlockPos centre) {
        // Claiming the same position again resets its expiry.
        CLAIMS.put(centre.asLong(), level.getGameTime() + CLAIM_TTL);
    }

    /** Is there a living expansion settler within {@code radius} of this point? */
    public static boolean hasActiveSettlersNear(ServerLevel level, BlockPos centre, double radius) {
        // The search region is a cube, including height, not a sphere.
        AABB box = new AABB(centre).inflate(radius);
        return !level.getEntitiesOfClass(Villager.class, box,
                v -> v.isAlive() && v.getPersistentData().getBoolean(NBT_EXPANSION)).isEmpty();
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onSettlerDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Villager v)) return;
        if (!v.getPersistentData().getBoolean(NBT_EXPANSION)) return;
        if (!(v.level() instanceof ServerLevel level)) return;
        // A missing colour reads as 0, which is blue.
        int color = v.getPersistentData().getInt(NBT_TNT);
        BlockPos brainPos = BlockPos.of(v.getPersistentData().getLong(NBT_BRAIN_NODE));
        // clear the tag so the death is handled only once
        v.getPersistentData().remove(NBT_EXPANSION);
        // plant the TNT where the settler fell if there's room, otherwise refund
        if (footprintFree(level, v.blockPosition(), 8)) {
            placeTnt(level, v.blockPosition(), color, brainPos);
        } else {
            refund(level, v, brainPos, "Settler lost, no room to build");
        }
    }

    // ---- geometry helpers -----------------------------------------------------------------

    private static BlockPos columnAt(BlockPos brainPos, double angle, double radius) {
        // Rounded to the nearest block. Y stays at the node's height, and surfaceStandable later
        // replaces it from the heightmap.
        return new BlockPos(brainPos.getX() + (int) Math.round(Math.cos(angle) * radius),
                brainPos.getY(), brainPos.getZ() + (int) Math.round(Math.sin(angle) * radius));
    }

    /**
     * Nearest standable surface position, searched in square rings around {@code aim} up to
     * {@code r} blocks out; null if none.
     */
    public static BlockPos surfaceStandable(ServerLevel level, BlockPos aim, int r) {
        // Ring 0 is the aim column itself, and ring k adds its 8k border columns. With r = 6, that
        // is up to 13×13 = 169 columns in all.
        for (int ring = 0; ring <= r; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Inner columns were tested in earlier rings, so only the ring border is
                    // checked.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    BlockPos col = new BlockPos(aim.getX() + dx, aim.getY(), aim.getZ() + dz);
                    // The heightmap gives the first block above the highest motion-blocking
                    // non-leaf block, so leaves don't count as ground.
                    BlockPos surface = level.getHeightmapPos(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col);
                    if (standable(level, surface)) return surface;
                }
            }
        }
        return null;
    }

    /** Two blocks without collision above a sturdy floor that is neither fluid nor bedrock. */
    private static boolean standable(ServerLevel level, BlockPos p) {
        if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return false;
        if (!level.getBlockState(p.above()).getCollisionShape(level, p.above()).isEmpty()) return false;
        BlockPos below = p.below();
        var b = level.getBlockState(below);
        return b.getFluidState().isEmpty()
                && b.isFaceSturdy(level, below, Direction.UP)
                && b.getBlock() != Blocks.BEDROCK;
    }

    /** Sends a system message to every player. */
    private static void broadcast(ServerLevel level, String msg) {
        // The server is checked for null before the message is sent.
        if (level.getServer() != null)
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal(msg), false);
    }
}
