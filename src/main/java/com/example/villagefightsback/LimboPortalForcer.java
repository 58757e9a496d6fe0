package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Limbo portal travel: picks the destination from the chunk's drift type, then finds a nearby
 * portal there or builds a new one, and moves the entity onto it.
 */
public final class LimboPortalForcer {

    /** Radius (in blocks, on every axis) searched for an existing portal. */
    private static final int SEARCH_RADIUS = 24;

    /** Limbo portal height away from the spawn cube. */
    private static final int FLOAT_Y = 128;
    /** Spawn-cube bounds: portals inside them are placed on top of the cube. */
    private static final int CUBE_MIN = -11;
    private static final int CUBE_MAX = 10;
    private static final int ABOVE_CUBE_Y = 83;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private LimboPortalForcer() {}

    /** Teleport {@code entity} into or out of {@link LimboDimension#LIMBO}, landing on a portal. */
    public static void teleport(Entity entity, ServerLevel from) {
        MinecraftServer server = from.getServer();
        if (server == null) return;
        long seed = from.getSeed();
        boolean inLimbo = from.dimension().equals(LimboDimension.LIMBO);
        // Every trip from Limbo leads out of it, and every trip from any other dimension leads
        // into it.
        boolean destIsLimbo = !inLimbo;

        int ex = entity.blockPosition().getX();
        int ez = entity.blockPosition().getZ();
        int tx, tz;
        ServerLevel dest;
        boolean driftDest = false; // set when an Overworld drift keeps the same x/z in Limbo
        if (!inLimbo) {
            dest = server.getLevel(LimboDimension.LIMBO);
            // Overworld → Limbo: an OVERWORLD drift keeps the same x/z; anything else is scaled
            // down by 16 into Limbo block coords.
            int cx = ex >> 4, cz = ez >> 4;
            // Only entities leaving the Overworld keep their x/z. From the Nether, an OVERWORLD
            // drift chunk is still scaled down by 16.
            if (from.dimension().equals(Level.OVERWORLD)
                    && LimboDrift.type(seed, cx, cz) == LimboDrift.Type.OVERWORLD) {
                tx = ex; tz = ez;
                driftDest = true;
            } else {
                // floorDiv rounds toward negative infinity, matching the chunk shift above: ex =
                // 33 gives 2, and ex = -1 gives -1, not 0.
                tx = Math.floorDiv(ex, 16); tz = Math.floorDiv(ez, 16);
            }
        } else {
            int cx = ex >> 4, cz = ez >> 4;
            // The drift type of the current chunk picks the destination world and spot.
            LimboDrift.Type dt = LimboDrift.type(seed, cx, cz);
            if (dt == LimboDrift.Type.OVERWORLD) {
                dest = server.getLevel(Level.OVERWORLD);
                tx = ex; tz = ez; // same spot
            } else if (dt == LimboDrift.Type.NETHER) {
                dest = server.getLevel(Level.NETHER);
                // Arithmetic shifts floor, so Limbo chunk -1 maps to Nether chunk -1. The block
                // offset inside the chunk is kept, so ex = 200 gives cx = 12, nxChunk = 1 and tx =
                // 16 + 8 = 24.
                int nxChunk = cx >> 3, nzChunk = cz >> 3;
                tx = (nxChunk << 4) + (ex & 15); tz = (nzChunk << 4) + (ez & 15); // nether blocks
            } else {
                dest = server.getLevel(Level.OVERWORLD);
                // This is the reverse of the floorDiv into Limbo, so ex = -3 gives tx = -48.
                tx = ex * 16; tz = ez * 16;
            }
        }
        // The target level is not loaded, so the entity stays where it is.
        if (dest == null) return;

        // destIsLimbo is passed as findOrBuildPortal's inLimbo, so there inLimbo means "the
        // destination is Limbo".
        BlockPos stand = findOrBuildPortal(dest, tx, tz, destIsLimbo, driftDest);
        // stand = the lowest interior block of the portal: land on it, inside the frame.
        double x = stand.getX() + 0.5, y = stand.getY(), z = stand.getZ() + 0.5;
        if (entity instanceof ServerPlayer player) {
            player.teleportTo(dest, x, y, z, player.getYRot(), player.getXRot());
            // The entity lands inside portal blocks. The cooldown keeps it from being sent
            // straight back.
            player.setPortalCooldown();
        } else {
            Entity moved = entity.changeDimension(new DimensionTransition(dest, new Vec3(x, y, z),
                    Vec3.ZERO, entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING));
            // changeDimension may return null. The cooldown goes on the returned entity, the one
            // now in dest.
            if (moved != null) moved.setPortalCooldown();
        }
    }

    /** Returns the lowest interior block of a nearby portal, or builds a new one at {@code (tx, baseY, tz)}. */
    private static BlockPos findOrBuildPortal(ServerLevel dest, int tx, int tz,
                                               boolean inLimbo, boolean driftDest) {
        // The search is centred on the chosen height. Any portal within SEARCH_RADIUS is reused
        // before a new one is built.
        int baseY = chooseBaseY(dest, tx, tz, inLimbo, driftDest);
        BlockPos existing = findNearbyPortal(dest, tx, baseY, tz);
        if (existing != null) return existing;
        return buildPortal(dest, new BlockPos(tx, baseY, tz));
    }

    private static int chooseBaseY(ServerLevel dest, int tx, int tz, boolean inLimbo, boolean driftDest) {
        // driftDest uses the ground rules below even when going into Limbo, not the fixed cube or
        // float heights.
        if (!inLimbo || driftDest) {
            if (dest.dimensionType().hasCeiling()) {
                // Under a ceiling: the first two-high open space with ground below it.
                int top = dest.getMinBuildHeight() + dest.dimensionType().logicalHeight() - 2;
                BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(tx, top, tz);
                for (; p.getY() > dest.getMinBuildHeight() + 1; p.move(Direction.DOWN)) {
                    if (dest.isEmptyBlock(p) && dest.isEmptyBlock(p.above()) && !dest.isEmptyBlock(p.below()))
                        return p.getY();
                }
                // No two-high gap with ground was found. The portal goes just above sea level, and
                // never lower than 2 above the floor.
                return Math.max(dest.getMinBuildHeight() + 2, dest.getSeaLevel() + 1);
            }
            // Just above the surface, but at least two blocks above the build floor.
            int surface = dest.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            // The heightmap gives the first free Y above the ground, so the pad at baseY - 1 lies
            // directly on it. A surface of 64 gives baseY 65.
            return Math.max(dest.getMinBuildHeight() + 2, surface + 1);
        }
        // Into Limbo: on top of the spawn cube near the origin, otherwise at the float height.
        boolean onCube = tx >= CUBE_MIN && tx <= CUBE_MAX && tz >= CUBE_MIN && tz <= CUBE_MAX;
        return onCube ? ABOVE_CUBE_Y : FLOAT_Y;
    }

    /** Nearest portal block within {@link #SEARCH_RADIUS} of {@code (cx,cy,cz)} in loaded chunks,
     * returned as the lowest portal block of its column. */
    private static BlockPos findNearbyPortal(ServerLevel level, int cx, int cy, int cz) {
        // Scans 49³ = 117,649 cells. Unloaded positions are skipped, so the search never loads
        // chunks.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        int bestD = Integer.MAX_VALUE;
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                for (int dy = -SEARCH_RADIUS; dy <= SEARCH_RADIUS; dy++) {
                    pos.set(cx + dx, cy + dy, cz + dz);
                    if (!level.isLoaded(pos)) continue;
                    if (!level.getBlockState(pos).is(ModBlocks.LIMBO_PORTAL.get())) continue;
                    BlockPos.MutableBlockPos floor = pos.mutable();
                    // Walks down to the column's lowest portal block. The distance below still
                    // uses the cell that was hit.
                    while (level.getBlockState(floor.below()).is(ModBlocks.LIMBO_PORTAL.get()))
                        floor.move(Direction.DOWN);
                    int d = dx * dx + dy * dy + dz * dz;
                    // Strict < keeps the first of equal distances, in dx, then dz, then dy order.
                    if (d < bestD) { bestD = d; best = floor.immutable(); }
                }
            }
        }
        return best;
    }

    /**
     * Builds a lit X-axis portal with {@code interiorBase} as its lowest, westmost interior block:
     * an obsidian pad below, an obsidian frame around a 2 × 3 portal interior.
     */
    private static BlockPos buildPortal(ServerLevel level, BlockPos interiorBase) {
        int bx = interiorBase.getX();
        int by = interiorBase.getY();
        int bz = interiorBase.getZ();
        BlockState frame = Blocks.OBSIDIAN.defaultBlockState();
        // The pad and the frame use the same block.
        BlockState platform = Blocks.OBSIDIAN.defaultBlockState();
        BlockState portalX = ModBlocks.LIMBO_PORTAL.get().defaultBlockState()
                .setValue(LimboPortalBlock.AXIS, Direction.Axis.X);
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // floor pad (5 × 5)
        for (int dx = -1; dx <= 3; dx++)
            for (int dz = -2; dz <= 2; dz++)
                level.setBlock(m.set(bx + dx, by - 1, bz + dz), platform, Block.UPDATE_ALL);
        // clear the frame area (4 wide × 5 tall)
        for (int dx = -1; dx <= 2; dx++)
            for (int dy = -1; dy <= 3; dy++)
                level.setBlock(m.set(bx + dx, by + dy, bz), air, Block.UPDATE_ALL);
        // frame: 4 wide × 5 tall ring
        for (int dx = -1; dx <= 2; dx++) {
            level.setBlock(m.set(bx + dx, by - 1, bz), frame, Block.UPDATE_ALL);
            level.setBlock(m.set(bx + dx, by + 3, bz), frame, Block.UPDATE_ALL);
        }
        for (int dy = 0; dy <= 2; dy++) {
            level.setBlock(m.set(bx - 1, by + dy, bz), frame, Block.UPDATE_ALL);
            level.setBlock(m.set(bx + 2, by + dy, bz), frame, Block.UPDATE_ALL);
        }
        // the lit interior
        for (int dx = 0; dx <= 1; dx++)
            for (int dy = 0; dy <= 2; dy++)
                level.setBlock(m.set(bx + dx, by + dy, bz), portalX, Block.UPDATE_ALL);
        // Same position as interiorBase, the block a traveller lands on.
        return new BlockPos(bx, by, bz);
    }
}
