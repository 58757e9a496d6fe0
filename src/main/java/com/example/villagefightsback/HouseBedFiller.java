package com.example.villagefightsback;

import com.example.villagefightsback.infection.StructureZones;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/**
 * REAL HOUSES only: floods the closed interiors around a center looking for
 * rooms that are BOTH walled-in shelters AND full-size rectangular houses.
 *
 * <p>On a found room it adds a PROTECTED zone for the whole shelter (walls,
 * roof and interior) so even the roof can't be broken by a fight. A room that
 * has no bed yet is then furnished with up to {@link #BEDS_PER_ROOM} beds, kept
 * clear of its doorways.
 *
 * <p>The big rule: a room MUST look like a real house to be protected. Open-air
 * flood-fills (fields, trails, glades) spread out as loose blobs, so they're
 * filtered out by the house test; only roomy, roughly-rectangular, enclosed
 * interiors pass.
 */
public final class HouseBedFiller {

    private HouseBedFiller() {}

    /** Horizontal radius around the center to scan. */
    private static final int RADIUS = 32;
    /** Vertical band above/below the center. */
    private static final int Y_BAND = 8;
    /** How far above the floor a roof is looked for. */
    private static final int ROOF_MAX = 6;
    /** A room must have at least this many interior cells to count at all. */
    private static final int MIN_ROOM = 4;
    /**
     * Real houses are SMALL — a cabin, a room. A flood-fill bigger than this is
     * almost certainly open ground, never a proper interior.
     */
    private static final int MAX_ROOM = 400;

    /**
     * HOUSE TEST 1 — it must be a ROOM, i.e. reasonably rectangular. A cave pocket,
     * a tree-canopy gap or a wriggly glade floods out as a thin snake that barely
     * fills its own bounding box. A house's floor does. The footprint must occupy
     * at least this fraction of its bounding rectangle.
     */
    private static final double RECT_FILL = 0.70;

    /** A shelter needs building blocks in its walls, not just trees / dirt. */
    private static final int MIN_WALL_BLOCKS = 4;

    private static final int BEDS_PER_ROOM = 2;
    /** Most beds placed by one call to {@link #fill}. */
    private static final int MAX_BEDS = 60;

    /**
     * Scans a 65 x 65 x 17 box (71,825 cells) around center on every call, then returns how many
     * beds were placed. Every room that passes all three gates is protected, even when it gets no
     * bed.
     */
    public static int fill(ServerLevel level, BlockPos center) {
        // Pass 1: gather every "interior" floor cell inside the scan box.
        Set<BlockPos> interior = new HashSet<>();
        scan(level, center, interior);

        // Pass 2: group them into connected rooms and judge each one.
        int placed = 0;
        // Shared across rooms, so a cell taken by one flood fill is never the start or part of
        // another room.
        Set<BlockPos> visited = new HashSet<>();
        // HashSet order is unspecified, so which rooms are reached before MAX_BEDS depends on
        // hashing, not on position.
        for (BlockPos start : interior) {
            // Reaching the cap ends the whole loop, so rooms not yet reached are not protected
            // either.
            if (placed >= MAX_BEDS) {
                break;
            }
            if (visited.contains(start)) {
                continue;
            }
            List<BlockPos> room = floodFill(start, interior, visited);
            // Gate 1: a room-sized footprint.
            if (room.size() < MIN_ROOM || room.size() > MAX_ROOM) {
                continue;
            }
            // Gate 2: it must look like a real house. This alone kills nearly all
            // open-air / path false positives.
            if (!isRectangularHouse(room)) {
                continue;
            }
            Set<BlockPos> roomSet = new HashSet<>(room);
            // The shelter needs actual walls forming it — without that the
            // protected box would just envelop open ground.
            if (!wallsAreBuilt(level, room, roomSet)) {
                continue;
            }
            // This IS a real, complete house → PROTECT it (whole box: walls, roof,
            // interior), so nothing — not even the roof — can be broken.
            protectRoom(level, room);
            if (roomHasBed(level, room)) {
                continue; // already furnished on an earlier pass
            }
            placed += placeBeds(level, room, roomSet, doorwayCells(level, room, roomSet));
        }
        return placed;
    }

    /**
     * Marks every "standing room" air cell in the box. A cell counts only if it
     * and the cell above it are air, the block under it is solid (a real floor),
     * and something is overhead a few blocks up (so it's inside a shell, not open
     * sky).
     */
    private static void scan(ServerLevel level, BlockPos center, Set<BlockPos> out) {
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                for (int dy = -Y_BAND; dy <= Y_BAND; dy++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    // The isAir test comes first, which keeps the floor and roof probes off solid
                    // blocks.
                    if (level.getBlockState(pos).isAir() && isInteriorFloor(level, pos)) {
                        out.add(pos.immutable());
                    }
                }
            }
        }
    }

    private static boolean isInteriorFloor(ServerLevel level, BlockPos pos) {
        // Must have clear space at body height.
        if (!level.getBlockState(pos.above()).isAir()) {
            return false;
        }
        // Must have a real, solid floor underneath.
        BlockPos below = pos.below();
        // Air has no sturdy face, so a cell directly above another qualifying cell never qualifies
        // itself. Each room therefore lies in a single y layer.
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
            return false;
        }
        // Standing inside a building, not on open ground: walls/roof overhead beat
        // the open sky. A real room has a filled cell several blocks up; open ground
        // finds none within ROOF_MAX. Pocky caves pass this test, but they can't get
        // past the rectangular-house test, so they're never protected.
        for (int k = 2; k <= ROOF_MAX; k++) {
            // The loop starts at k = 2 because pos and pos.above() are already known to be air.
            // Any non-air block counts as a roof, leaves included.
            if (!level.getBlockState(pos.above(k)).isAir()) {
                return true;
            }
        }
        return false;
    }

    /** 6-connected flood fill collecting one room's cells. */
    private static List<BlockPos> floodFill(BlockPos start, Set<BlockPos> pool, Set<BlockPos> visited) {
        List<BlockPos> room = new ArrayList<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        // Marked before the loop so the start is not queued again by its neighbours.
        visited.add(start);
        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            room.add(cur);
            for (Direction d : Direction.values()) {
                BlockPos next = cur.relative(d);
                // visited.add both tests and marks, so a cell is queued at most once.
                if (pool.contains(next) && visited.add(next)) {
                    queue.add(next);
                }
            }
        }
        return room;
    }

    /** Registers the room's bounding box, widened by its walls and roof, as a protected zone. */
    private static void protectRoom(ServerLevel level, List<BlockPos> room) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : room) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxZ = Math.max(maxZ, p.getZ());
        }
        // Room cells share one y, so the box runs from the floor layer below up to ROOF_MAX above.
        // A floor at x 10..14, y 64, z 20..23 gives x 9..15, y 63..70, z 19..24.
        StructureZones.get(level).addBox(minX - 1, minY - 1, minZ - 1, maxX + 1, maxY + ROOF_MAX, maxZ + 1);
    }

    /**
     * House test (1): the footprint must be roughly rectangular — its floor cells
     * must fill at least {@link #RECT_FILL} of the room's own bounding rectangle.
     * This is what rejects caves, ravines and canopy gaps, none of which are real
     * rooms. {@link #wallsAreBuilt} then confirms the walls.
     */
    private static boolean isRectangularHouse(List<BlockPos> room) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        // Distinct horizontal (x,z) footprint — many stacked air cells can share
        // the same column, which would inflate the count and fake a rectangle.
        // Counting columns, not cells, measures the true floor.
        Set<Long> footprint = new HashSet<>();
        for (BlockPos p : room) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minZ = Math.min(minZ, p.getZ());
            maxZ = Math.max(maxZ, p.getZ());
            // x goes in the high 32 bits and z in the low 32. Masking z stops a negative z from
            // sign-extending over the x half.
            footprint.add(((long) p.getX() << 32) ^ (p.getZ() & 0xFFFFFFFFL));
        }
        int w = maxX - minX + 1;
        int d = maxZ - minZ + 1;
        // A one-cell-wide run (a path, a tunnel) or anything bigger than a cabin
        // is never a room.
        if (w < MIN_DIM || d < MIN_DIM || w > MAX_DIM || d > MAX_DIM) {
            return false;
        }
        // The size check above runs first, so w * d is at most 16 * 16 = 256. A 5 x 4 box needs at
        // least 14 of its 20 columns filled.
        double fill = (double) footprint.size() / (double) (w * d);
        return fill >= RECT_FILL;
    }

    // House test dimension limits (see isRectangularHouse).
    private static final int MIN_DIM = 2;
    private static final int MAX_DIM = 16;

    /**
     * House test (2): the shelter must be walled in — it needs at least
     * {@link #MIN_WALL_BLOCKS} building blocks (wood / cobblestone / stone) among
     * the cells horizontally bordering the room. A canopy gap rimmed by leaves and
     * trunks fails this. Counts wall blocks until the threshold so it stays cheap.
     */
    private static boolean wallsAreBuilt(ServerLevel level, List<BlockPos> room, Set<BlockPos> roomSet) {
        int wallBlocks = 0;
        Set<BlockPos> counted = new HashSet<>();
        for (BlockPos pos : room) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = pos.relative(side);
                // counted stops a block that borders two room cells, such as one in an inside
                // corner, from being counted twice.
                if (roomSet.contains(neighbor) || !counted.add(neighbor)) {
                    continue;
                }
                // Only blocks level with the room's cells are checked. Plain stone counts, so a
                // cave pocket can pass here, leaving the rectangle test to filter it.
                if (isBuildingBlock(level.getBlockState(neighbor))) {
                    wallBlocks++;
                    if (wallBlocks >= MIN_WALL_BLOCKS) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A block that reads as man-made walls (vs. bare terrain). */
    private static boolean isBuildingBlock(BlockState s) {
        return s.is(BlockTags.LOGS)
                || s.is(BlockTags.PLANKS)
                || s.is(Blocks.COBBLESTONE) || s.is(Blocks.MOSSY_COBBLESTONE)
                || s.is(Blocks.STONE_BRICKS) || s.is(Blocks.MOSSY_STONE_BRICKS)
                || s.is(Blocks.CRACKED_STONE_BRICKS) || s.is(Blocks.STONE)
                || s.is(Blocks.SANDSTONE) || s.is(Blocks.CUT_SANDSTONE)
                || s.is(Blocks.SMOOTH_SANDSTONE) || s.is(Blocks.CHISELED_SANDSTONE);
    }

    private static boolean roomHasBed(ServerLevel level, List<BlockPos> room) {
        for (BlockPos cell : room) {
            // Bed cells are no longer air, so they sit beside the room's cells.
            for (Direction side : Direction.Plane.HORIZONTAL) {
                if (level.getBlockState(cell.relative(side)).getBlock() instanceof BedBlock) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cells in or next to a doorway (a door, or open air leading out of the room),
     * plus the cell just inside each opening, kept clear of beds.
     */
    private static Set<BlockPos> doorwayCells(ServerLevel level, List<BlockPos> room, Set<BlockPos> roomSet) {
        Set<BlockPos> blocked = new HashSet<>();
        for (BlockPos cell : room) {
            boolean doorway = level.getBlockState(cell).getBlock() instanceof DoorBlock
                    || level.getBlockState(cell.above()).getBlock() instanceof DoorBlock;
            Direction openSide = null;
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = cell.relative(side);
                BlockState state = level.getBlockState(neighbor);
                // Air outside the room is any air that failed the interior test, such as an
                // unroofed gap in a wall.
                if (state.getBlock() instanceof DoorBlock || (state.isAir() && !roomSet.contains(neighbor))) {
                    doorway = true;
                    openSide = side;
                }
            }
            if (doorway) {
                blocked.add(cell);
                if (openSide != null) {
                    // The cell on the far side from the opening, one step further in, is also kept
                    // clear. When several sides are open, only the last one found is used.
                    blocked.add(cell.relative(openSide.getOpposite()));
                }
            }
        }
        return blocked;
    }

    /** Places up to {@link #BEDS_PER_ROOM} beds on free floor cells, avoiding the doorway. */
    private static int placeBeds(ServerLevel level, List<BlockPos> room, Set<BlockPos> roomSet,
            Set<BlockPos> doorway) {
        int placed = 0;
        Set<BlockPos> claimed = new HashSet<>();
        // Pass 0 prefers a head cell with a WALL behind it (tucked into a corner);
        // pass 1 takes any fit so even a small room gets one.
        for (int pass = 0; pass < 2 && placed < BEDS_PER_ROOM; pass++) {
            boolean wallBacked = (pass == 0);
            for (BlockPos cell : room) {
                if (placed >= BEDS_PER_ROOM) {
                    break;
                }
                // Skip the doorway, anything already used, and non-air cells.
                if (doorway.contains(cell) || claimed.contains(cell)
                        || !level.getBlockState(cell).isAir()) {
                    continue;
                }
                for (Direction facing : Direction.Plane.HORIZONTAL) {
                    // The head must lie in the room too, so the whole bed stays on the room's
                    // floor layer.
                    BlockPos head = cell.relative(facing);
                    if (!roomSet.contains(head) || doorway.contains(head)
                            || claimed.contains(head) || !level.getBlockState(head).isAir()) {
                        continue;
                    }
                    // Rest the head against the wall so the bed is flush to it.
                    if (wallBacked
                            && level.getBlockState(head.relative(facing)).isAir()) {
                        continue;
                    }
                    // A bed's FACING points from foot toward head, matching head =
                    // cell.relative(facing).
                    BlockState bed = Blocks.RED_BED.defaultBlockState()
                            .setValue(HorizontalDirectionalBlock.FACING, facing);
                    // Flag 3 sends the change to clients and notifies neighbours.
                    level.setBlock(cell, bed.setValue(BedBlock.PART, BedPart.FOOT), 3);
                    level.setBlock(head, bed.setValue(BedBlock.PART, BedPart.HEAD), 3);
                    // claimed and the isAir checks keep a later bed from reusing either half of
                    // this one.
                    claimed.add(cell);
                    claimed.add(head);
                    placed++;
                    break;
                }
            }
        }
        return placed;
    }
}
