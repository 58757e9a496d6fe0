/*
 * Plans a village wall from bed positions and returns it as a list of block columns, or null when
 * a size or count limit is exceeded or no column survives. Beds are reduced to distinct x/z points
 * and then to the cluster linked to the brain node. Discs around those points, joined by tubes
 * along a minimum spanning tree and hole-filled (optionally replaced by their convex hull), form a
 * footprint on a local boolean grid. The footprint's border cells become columns ordered by angle
 * around the bed centroid, and some become doors. Each column is grounded on the terrain surface
 * and expanded into stacked wall blocks.
 */
package com.example.villagefightsback.wall;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WallPlanner {

    /**
     * Fewer distinct bed x/z points than this in the main cluster makes planning return null.
     */
    public static final int MIN_BEDS = 4;

    /**
     * Radius of the disc marked around every bed and every tube sample; the grid is padded by this
     * plus two, so a ring of non-interior cells always surrounds the discs and the outside flood
     * fill can start from the grid edge.
     */
    private static final int CLEARANCE = 5;
    /**
     * A surface with at least this many non-surface blocks beneath it is treated as floating and
     * ignored.
     */
    private static final int FLOAT_GAP = 10;
    /**
     * Cap on grid cells W*H, for example a 220 by 220 grid is exactly at the limit.
     */
    private static final int MAX_GRID = 48400;
    private static final int MAX_COLUMNS = 1000;
    private static final int MAX_BLOCKS = 6500;
    /**
     * One door per about this many columns: 95 columns give round(3.17) = 3 doors.
     */
    private static final int DOOR_SPACING = 30;
    private static final int MAX_DOORS = 12;
    /**
     * Non-obsidian columns whose foot lies more than this many blocks above or below the brain
     * node are skipped.
     */
    private static final int MAX_WALL_ELEVATION = 10;

    /**
     * Maximum distance between two linked beds, and also the bucket size, so a 3 by 3 bucket
     * search always covers a full link radius.
     */
    private static final int CLUSTER_LINK = 24;

    private WallPlanner() {
    }

    /**
     * Builds the ordinary cobblestone variant.
     */
    public static WallPlan plan(ServerLevel level, GlobalPos brainNode, List<BlockPos> beds) {
        return plan(level, brainNode, beds, false);
    }

    /**
     * The obsidian flag switches block types, convexifies the footprint and lifts the elevation
     * limit.
     */
    public static WallPlan plan(ServerLevel level, GlobalPos brainNode, List<BlockPos> beds, boolean obsidian) {
        List<int[]> pts = distinctXz(beds);

        pts = mainCluster(pts, brainNode);
        if (pts.size() < MIN_BEDS) return null;

        double[] centroid = centroid(pts);

        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (int[] p : pts) {
            minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
            minZ = Math.min(minZ, p[1]); maxZ = Math.max(maxZ, p[1]);
        }
        // Pad of CLEARANCE + 2 keeps every disc two cells away from the grid edge.
        int pad = CLEARANCE + 2;
        int ox = minX - pad, oz = minZ - pad;
        // Example: bed x from 10 to 30 gives ox = 3 and W = 37 - 3 + 1 = 35.
        int W = (maxX + pad) - ox + 1, H = (maxZ + pad) - oz + 1;
        // The product is taken as long so a huge spread cannot overflow before the cap check.
        if ((long) W * H > MAX_GRID) return null;

        boolean[] interior = new boolean[W * H];

        for (int[] p : pts) markDisc(interior, W, H, p[0] - ox, p[1] - oz);

        // Tubes along spanning tree edges join the discs so the footprint forms one connected
        // shape.
        for (int[] e : spanningEdges(pts)) {
            int[] a = pts.get(e[0]), b = pts.get(e[1]);
            rasterizeTube(interior, W, H, a[0] - ox, a[1] - oz, b[0] - ox, b[1] - oz);
        }

        // Holes left between discs and tubes are filled, so only the outer rim later yields wall
        // cells.
        fillEnclosed(interior, W, H);

        if (obsidian) convexify(interior, W, H);

        // Border cells of the interior become wall columns; corners (several open sides) get no facing.
        List<Col> cells = new ArrayList<>();
        for (int gz = 0; gz < H; gz++) {
            for (int gx = 0; gx < W; gx++) {
                if (!interior[gz * W + gx]) continue;
                boolean wN = !cell(interior, W, H, gx, gz - 1);
                boolean wS = !cell(interior, W, H, gx, gz + 1);
                boolean wE = !cell(interior, W, H, gx + 1, gz);
                boolean wW = !cell(interior, W, H, gx - 1, gz);
                int cnt = (wN ? 1 : 0) + (wS ? 1 : 0) + (wE ? 1 : 0) + (wW ? 1 : 0);
                // Cells with all four neighbours interior lie inside the footprint and carry no
                // wall.
                if (cnt == 0) continue;
                Direction out;
                if (cnt >= 2) out = null;
                else out = wN ? Direction.NORTH : wS ? Direction.SOUTH : wE ? Direction.EAST : Direction.WEST;
                cells.add(new Col(ox + gx, oz + gz, out));
            }
        }
        // An empty footprint or one with more than MAX_COLUMNS border cells aborts the plan.
        if (cells.isEmpty() || cells.size() > MAX_COLUMNS) return null;
        // Sorting by angle around the centroid puts the ring in order from -pi to pi, so evenly
        // spaced indices in pickDoors spread doors around the perimeter; the sort is stable, so
        // cells at equal angle keep scan order.
        cells.sort(Comparator.comparingDouble(c -> Math.atan2(c.z - centroid[1], c.x - centroid[0])));

        // Door count is clamped to between 1 and MAX_DOORS.
        int doorCount = Math.max(1, Math.min(MAX_DOORS, Math.round(cells.size() / (float) DOOR_SPACING)));
        Set<Long> doors = pickDoors(cells, doorCount);

        int minY = level.getMinBuildHeight();
        int n = cells.size();
        int[] surf = new int[n], foot = new int[n];
        boolean[] skip = new boolean[n];
        for (int i = 0; i < n; i++) {
            Col col = cells.get(i);
            // Columns in chunks that are not loaded are skipped rather than read; x >> 4 is the
            // chunk coordinate.
            if (!level.hasChunk(col.x >> 4, col.z >> 4)) {
                skip[i] = true;
                continue;
            }
            // surf is the visible top; foot starts equal and drops to the solid bed when the top
            // is water.
            int sy = surfaceY(level, col.x, col.z, minY);
            surf[i] = sy;
            foot[i] = sy;
            // No surface found above the build floor, so nothing can stand here.
            if (sy <= minY) {
                skip[i] = true;
                continue;
            }
            BlockState ground = level.getBlockState(new BlockPos(col.x, sy, col.z));
            // A non-solid top is either lava (skipped), water (footed on the bed below) or
            // anything else, which keeps foot equal to surf.
            if (!ground.blocksMotion()) {
                if (ground.getFluidState().is(FluidTags.LAVA)) {
                    skip[i] = true;
                    continue;
                }
                if (ground.getFluidState().is(FluidTags.WATER)) {
                    // A water column with no solid block down to the build floor is skipped.
                    int bed = solidUnder(level, col.x, sy, col.z, minY);
                    if (bed <= minY) {
                        skip[i] = true;
                        continue;
                    }
                    foot[i] = bed;
                }
            }

            // The elevation test uses the foot, so a deep water column can be rejected even when
            // its surface is level with the brain node.
            if (!obsidian && Math.abs(foot[i] - brainNode.pos().getY()) > MAX_WALL_ELEVATION) skip[i] = true;
        }

        List<List<WallBlock>> columns = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < n; i++) {
            if (skip[i]) continue;
            Col col = cells.get(i);
            List<WallBlock> colBlocks = new ArrayList<>();
            // Plugging from foot + 1 fills the water column from just above the bed up to the
            // surface; when foot equals surf that loop is empty.
            expandColumn(col, surf[i], foot[i] + 1, colBlocks, doors.contains(pack(col.x, col.z)), obsidian);
            if (!colBlocks.isEmpty()) {
                columns.add(colBlocks);
                total += colBlocks.size();
            }
            // The total is checked after each column so an oversized wall aborts early.
            if (total > MAX_BLOCKS) return null;
        }
        if (columns.isEmpty()) return null;
        return new WallPlan(brainNode, columns);
    }

    // Keeps only the beds linked (within CLUSTER_LINK) to the one nearest the brain node.
    private static List<int[]> mainCluster(List<int[]> pts, GlobalPos brainNode) {
        // Zero or one point is returned as is, without a search.
        int n = pts.size();
        if (n <= 1) return pts;

        // Points are bucketed into CLUSTER_LINK-sized squares so neighbour lookups only scan
        // nearby buckets.
        Map<Long, List<Integer>> buckets = new HashMap<>();
        for (int i = 0; i < n; i++)
            buckets.computeIfAbsent(bucketKey(pts.get(i)[0], pts.get(i)[1]), k -> new ArrayList<>()).add(i);

        // The seed is the point nearest the brain node in x/z; ties go to the lowest index because
        // the comparison is strict.
        int seed = 0;
        long bestD = Long.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            long dx = pts.get(i)[0] - brainNode.pos().getX();
            long dz = pts.get(i)[1] - brainNode.pos().getZ();
            long d = dx * dx + dz * dz;
            if (d < bestD) {
                bestD = d;
                seed = i;
            }
        }

        long link2 = (long) CLUSTER_LINK * CLUSTER_LINK;
        boolean[] seen = new boolean[n];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        seen[seed] = true;
        queue.add(seed);
        List<int[]> out = new ArrayList<>();
        // Breadth-first search from the seed; the output comes out in visit order, starting with
        // the seed.
        while (!queue.isEmpty()) {
            int[] a = pts.get(queue.poll());
            out.add(a);
            long cx = Math.floorDiv(a[0], CLUSTER_LINK), cz = Math.floorDiv(a[1], CLUSTER_LINK);
            for (long gx = cx - 1; gx <= cx + 1; gx++) {
                for (long gz = cz - 1; gz <= cz + 1; gz++) {
                    // This key must be built exactly as bucketKey builds it, or lookups miss.
                    List<Integer> bucket = buckets.get((gx << 32) ^ (gz & 0xffffffffL));
                    if (bucket == null) continue;
                    for (int j : bucket) {
                        if (seen[j]) continue;
                        int[] b = pts.get(j);
                        long dx = a[0] - b[0], dz = a[1] - b[1];
                        if (dx * dx + dz * dz <= link2) {
                            seen[j] = true;
                            queue.add(j);
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * floorDiv keeps negative coordinates in the right bucket: x = -1 maps to bucket -1, not 0;
     * the masked low half stops a negative gz from overwriting gx's bits.
     */
    private static long bucketKey(int x, int z) {
        long gx = Math.floorDiv(x, CLUSTER_LINK), gz = Math.floorDiv(z, CLUSTER_LINK);
        return (gx << 32) ^ (gz & 0xffffffffL);
    }

    // Marks as interior every cell that the outside flood fill from the grid border cannot reach.
    private static void fillEnclosed(boolean[] interior, int W, int H) {
        boolean[] outside = new boolean[W * H];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        // Seeding from all four edges reaches every outside region, which the padding guarantees
        // touches the edge.
        for (int gx = 0; gx < W; gx++) {
            flood(interior, outside, queue, W, H, gx, 0);
            flood(interior, outside, queue, W, H, gx, H - 1);
        }
        for (int gz = 0; gz < H; gz++) {
            flood(interior, outside, queue, W, H, 0, gz);
            flood(interior, outside, queue, W, H, W - 1, gz);
        }
        while (!queue.isEmpty()) {
            int idx = queue.poll();
            // Index decoding mirrors the gz * W + gx layout used throughout.
            int gx = idx % W, gz = idx / W;
            flood(interior, outside, queue, W, H, gx + 1, gz);
            flood(interior, outside, queue, W, H, gx - 1, gz);
            flood(interior, outside, queue, W, H, gx, gz + 1);
            flood(interior, outside, queue, W, H, gx, gz - 1);
        }
        for (int i = 0; i < interior.length; i++)
            if (!interior[i] && !outside[i]) interior[i] = true;
    }

    /**
     * Marks and enqueues a cell only if it is in range, not interior and not yet reached; interior
     * cells act as barriers.
     */
    private static void flood(boolean[] interior, boolean[] outside, ArrayDeque<Integer> queue, int W, int H, int gx, int gz) {
        if (gx < 0 || gz < 0 || gx >= W || gz >= H) return;
        int idx = gz * W + gx;
        if (interior[idx] || outside[idx]) return;
        outside[idx] = true;
        queue.add(idx);
    }

    /**
     * Courses 0 to 3 number the wall layers above base, the first block over the surface.
     */
    private static void expandColumn(Col col, int surfaceY, int plugFromY, List<WallBlock> out, boolean isDoor, boolean obsidian) {
        int base = surfaceY + 1;

        for (int y = plugFromY; y <= surfaceY; y++) out.add(solid(col.x, y, col.z, 0, obsidian));

        // Corner columns have no facing, so they get four plain solid courses with no door,
        // loophole, ladder or torch.
        if (col.outward == null) {
            for (int c = 0; c <= 3; c++) out.add(solid(col.x, base + c, col.z, c, obsidian));
            return;
        }

        Direction o = col.outward, in = o.getOpposite();

        // A door is three fake blocks under a solid lintel, with a standing torch on top at base +
        // 4.
        if (isDoor) {
            out.add(fakeGate(col.x, base, col.z, 0, obsidian));
            out.add(fakeGate(col.x, base + 1, col.z, 1, obsidian));
            out.add(fakeGate(col.x, base + 2, col.z, 2, obsidian));
            out.add(solid(col.x, base + 3, col.z, 3, obsidian));
            out.add(new WallBlock(new BlockPos(col.x, base + 4, col.z), WallBlock.BlockType.STANDING_TORCH, null, false, 3));
            return;
        }

        // coord runs along the wall: walls facing east or west run along z. Example: coord 17
        // gives a loophole (17 mod 5 = 2); coord 15 is a ladder, so its torch (15 mod 6 = 3) is
        // suppressed; coord 3 gives a torch.
        int coord = (o == Direction.EAST || o == Direction.WEST) ? col.z : col.x;
        boolean loophole = Math.floorMod(coord, 5) == 2;
        boolean ladder = Math.floorMod(coord, 15) == 0;
        boolean torch = Math.floorMod(coord, 6) == 3 && !ladder;

        // Stairs face along the wall, a quarter turn clockwise from outward.
        Direction stairFacing = o.getClockWise();

        out.add(solid(col.x, base, col.z, 0, obsidian));

        // A loophole uses a bottom stair at course 1 and a top-half stair at course 2 instead of
        // solid blocks.
        out.add(loophole ? stair(col.x, base + 1, col.z, 1, stairFacing, false, obsidian) : solid(col.x, base + 1, col.z, 1, obsidian));
        out.add(loophole ? stair(col.x, base + 2, col.z, 2, stairFacing, true, obsidian) : solid(col.x, base + 2, col.z, 2, obsidian));
        out.add(solid(col.x, base + 3, col.z, 3, obsidian));
        // Four ladder rungs sit on the inner side from base upward, facing inward.
        if (ladder) {
            BlockPos wall = new BlockPos(col.x, base, col.z);
            for (int c = 0; c <= 3; c++) {
                BlockPos lp = wall.relative(in).above(c);
                out.add(new WallBlock(lp, WallBlock.BlockType.LADDER, in, false, c));
            }
        }
        if (torch) {
            // The wall torch hangs on the inner face of the top course.
            BlockPos tp = new BlockPos(col.x, base + 3, col.z).relative(in);
            out.add(new WallBlock(tp, WallBlock.BlockType.TORCH, in, false, 3));
        }
    }

    private static WallBlock solid(int x, int y, int z, int course, boolean obsidian) {
        return new WallBlock(new BlockPos(x, y, z), obsidian ? WallBlock.BlockType.OBSIDIAN : WallBlock.BlockType.COBBLE, null, false, course);
    }

    private static WallBlock fakeGate(int x, int y, int z, int course, boolean obsidian) {
        return new WallBlock(new BlockPos(x, y, z), obsidian ? WallBlock.BlockType.FAKE_OBSIDIAN : WallBlock.BlockType.FAKE_COBBLE, null, false, course);
    }

    private static WallBlock stair(int x, int y, int z, int course, Direction facing, boolean topHalf, boolean obsidian) {
        return new WallBlock(new BlockPos(x, y, z), obsidian ? WallBlock.BlockType.OBSIDIAN_STAIR : WallBlock.BlockType.STAIR, facing, topHalf, course);
    }

    /**
     * Scans down from just below fromY for the first motion-blocking block; returning minY means
     * none was found, which callers treat as no bed.
     */
    private static int solidUnder(LevelReader level, int x, int fromY, int z, int minY) {
        for (int y = fromY - 1; y > minY; y--)
            if (level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) return y;
        return minY;
    }

    // Skips surfaces floating at least FLOAT_GAP blocks above the next surface below.
    private static int surfaceY(LevelReader level, int x, int z, int minY) {
        // Heightmap height minus one is the topmost motion-blocking non-leaf block, the start of
        // the downward scan.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        while (y > minY) {
            if (isSurface(level, x, y, z)) {
                // Counts non-surface blocks between this surface and the next surface below.
                int yy = y - 1, gap = 0;
                while (yy > minY && !isSurface(level, x, yy, z)) {
                    yy--;
                    gap++;
                }
                // Example: a platform at y 80 over ground at y 65 gives a gap of 14, so the scan
                // jumps to 65 and tests again from there.
                if (gap >= FLOAT_GAP && yy > minY) {
                    y = yy;
                    continue;
                }
                return y;
            }
            y--;
        }
        // Reaching minY means no surface; the caller skips such columns.
        return y;
    }

    private static boolean isSurface(LevelReader level, int x, int y, int z) {
        BlockState s = level.getBlockState(new BlockPos(x, y, z));
        // Logs, leaves and this mod's foliage are excluded so tree canopies are not taken for
        // ground.
        if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES) || isFertileFoliage(s)) return false;
        // Fluids count as surface so the caller can detect water and lava tops.
        return s.blocksMotion() || !s.getFluidState().isEmpty();
    }

    private static boolean isFertileFoliage(BlockState s) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(s.getBlock());
        // Only blocks in the thevillagefightsback namespace qualify.
        if (id == null || !id.getNamespace().equals("thevillagefightsback")) return false;
        String p = id.getPath();
        return p.endsWith("_log") || p.endsWith("_leaves") || p.equals("fertile_grass");
    }

    /**
     * Sorts points by x then z and drops adjacent duplicates, so beds sharing x/z at different
     * heights collapse to one point.
     */
    private static List<int[]> distinctXz(List<BlockPos> beds) {
        List<int[]> pts = new ArrayList<>(beds.size());
        for (BlockPos b : beds) pts.add(new int[]{b.getX(), b.getZ()});
        pts.sort(Comparator.comparingInt((int[] a) -> a[0]).thenComparingInt(a -> a[1]));
        List<int[]> out = new ArrayList<>(pts.size());
        for (int[] p : pts) {
            if (out.isEmpty() || out.get(out.size() - 1)[0] != p[0] || out.get(out.size() - 1)[1] != p[1]) out.add(p);
        }
        return out;
    }

    private static double[] centroid(List<int[]> pts) {
        double cx = 0, cz = 0;
        for (int[] p : pts) {
            cx += p[0];
            cz += p[1];
        }
        // Divides by the point count; plan only calls this after the MIN_BEDS check.
        return new double[]{cx / pts.size(), cz / pts.size()};
    }

    private static void markDisc(boolean[] grid, int W, int H, int cx, int cz) {
        for (int dz = -CLEARANCE; dz <= CLEARANCE; dz++) {
            int z = cz + dz;
            if (z < 0 || z >= H) continue;
            for (int dx = -CLEARANCE; dx <= CLEARANCE; dx++) {
                int x = cx + dx;
                if (x < 0 || x >= W) continue;
                // Inclusive circle test: with radius 5, offset (3, 4) is marked and (4, 4) is not.
                if (dx * dx + dz * dz <= CLEARANCE * CLEARANCE) grid[z * W + x] = true;
            }
        }
    }

    private static void rasterizeTube(boolean[] grid, int W, int H, int x0, int z0, int x1, int z1) {
        // Steps equal the larger axis distance, so samples advance at most one cell per axis and
        // the discs leave no gaps. Example: (0,0) to (10,4) has 10 steps, and step 5 lands on
        // (5,2).
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(z1 - z0));
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x0 : Math.round(x0 + (x1 - x0) * (float) i / steps);
            int z = steps == 0 ? z0 : Math.round(z0 + (z1 - z0) * (float) i / steps);
            markDisc(grid, W, H, x, z);
        }
    }

    /**
     * Replaces the footprint with every cell inside the convex hull of its interior cells; fewer
     * than three cells or a degenerate hull leave the grid unchanged.
     */
    private static void convexify(boolean[] grid, int W, int H) {
        List<int[]> pts = new ArrayList<>();
        for (int gz = 0; gz < H; gz++) {
            for (int gx = 0; gx < W; gx++) {
                if (grid[gz * W + gx]) pts.add(new int[]{gx, gz});
            }
        }
        if (pts.size() < 3) return;
        int[][] hull = convexHull(pts);
        if (hull.length < 3) return;
        for (int gz = 0; gz < H; gz++) {
            for (int gx = 0; gx < W; gx++) {
                grid[gz * W + gx] = inConvex(hull, gx, gz);
            }
        }
    }

    // Monotone chain hull, counter-clockwise, without collinear points.
    private static int[][] convexHull(List<int[]> pts) {
        int n = pts.size();
        List<int[]> p = new ArrayList<>(pts);
        p.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        // The array holds up to 2n entries, enough for both chains.
        int[][] hull = new int[2 * n][];
        int k = 0;
        for (int i = 0; i < n; i++) {
            int[] pi = p.get(i);
            while (k >= 2 && cross(hull[k - 2], hull[k - 1], pi) <= 0) k--;
            hull[k++] = pi;
        }
        // Keeps the upper chain from popping points of the finished lower chain.
        int lower = k + 1;
        for (int i = n - 2; i >= 0; i--) {
            int[] pi = p.get(i);
            while (k >= lower && cross(hull[k - 2], hull[k - 1], pi) <= 0) k--;
            hull[k++] = pi;
        }
        // The last point repeats the first and is dropped.
        return Arrays.copyOf(hull, k - 1);
    }

    private static long cross(int[] o, int[] a, int[] b) {
        // Long arithmetic avoids overflow; the result is positive when o, a, b turn
        // counter-clockwise in x/z.
        return (long) (a[0] - o[0]) * (b[1] - o[1]) - (long) (a[1] - o[1]) * (b[0] - o[0]);
    }

    /**
     * With a counter-clockwise hull, a point inside or on an edge has a non-negative cross product
     * against every edge.
     */
    private static boolean inConvex(int[][] hull, int x, int z) {
        int[] p = {x, z};
        int m = hull.length;
        for (int i = 0; i < m; i++) {
            if (cross(hull[i], hull[(i + 1) % m], p) < 0) return false;
        }
        return true;
    }

    // Prim's minimum spanning tree over the bed points; returns index pairs.
    private static List<int[]> spanningEdges(List<int[]> pts) {
        int n = pts.size();
        List<int[]> edges = new ArrayList<>();
        // Fewer than two points give no edges.
        if (n < 2) return edges;
        boolean[] in = new boolean[n];
        long[] best = new long[n];
        int[] from = new int[n];
        Arrays.fill(best, Long.MAX_VALUE);
        in[0] = true;
        for (int j = 1; j < n; j++) {
            best[j] = distSq(pts.get(0), pts.get(j));
            from[j] = 0;
        }
        // Each round adds the outside point closest to the tree together with its link, so n
        // points yield n - 1 edges in O(n squared) time.
        for (int k = 1; k < n; k++) {
            int u = -1;
            long bd = Long.MAX_VALUE;
            for (int j = 0; j < n; j++) {
                if (!in[j] && best[j] < bd) {
                    bd = best[j];
                    u = j;
                }
            }
            if (u < 0) break;
            in[u] = true;
            // Edges are stored as index pairs from the tree vertex to the newly added point.
            edges.add(new int[]{from[u], u});
            for (int j = 0; j < n; j++) {
                if (in[j]) continue;
                long d = distSq(pts.get(u), pts.get(j));
                if (d < best[j]) {
                    best[j] = d;
                    from[j] = u;
                }
            }
        }
        return edges;
    }

    private static long distSq(int[] a, int[] b) {
        long dx = a[0] - b[0], dz = a[1] - b[1];
        return dx * dx + dz * dz;
    }

    /**
     * Positions off the grid count as not interior, so interior cells on the grid edge still
     * become wall.
     */
    private static boolean cell(boolean[] grid, int W, int H, int gx, int gz) {
        if (gx < 0 || gx >= W || gz < 0 || gz >= H) return false;
        return grid[gz * W + gx];
    }

    private static Set<Long> pickDoors(List<Col> cells, int doorCount) {
        Set<Long> doors = new HashSet<>();
        int n = cells.size();
        if (n == 0 || doorCount <= 0) return doors;
        Map<Long, Col> byPos = new HashMap<>();
        for (Col c : cells) byPos.put(pack(c.x, c.z), c);
        for (int j = 0; j < doorCount; j++) {
            // Targets are spaced evenly over the ring: 95 cells and 3 doors give indices 0, 31 and
            // 63; the long product avoids overflow.
            int target = (int) ((long) j * n / doorCount);
            for (int k = 0; k < n; k++) {
                // Scans forward with wraparound to the first faced cell that is not already a
                // door, skipping corners and the second cell of an earlier two-wide door.
                Col c = cells.get((target + k) % n);
                if (c.outward == null || doors.contains(pack(c.x, c.z))) continue;
                markDoor(doors, byPos, c);
                break;
            }
        }
        return doors;
    }

    // A door is two columns wide when the neighbour along the wall faces the same way.
    private static void markDoor(Set<Long> doors, Map<Long, Col> byPos, Col c) {
        if (c == null) return;
        doors.add(pack(c.x, c.z));
        int nx = c.x, nz = c.z;
        // Walls facing north or south run along x, so the neighbour is one step in +x; otherwise
        // one step in +z. Only the positive side is checked.
        if (c.outward == Direction.NORTH || c.outward == Direction.SOUTH) nx++;
        else nz++;
        Col nb = byPos.get(pack(nx, nz));
        if (nb != null && nb.outward == c.outward) doors.add(pack(nx, nz));
    }

    private static long pack(int x, int z) {
        // x fills the high 32 bits and masked z the low 32; the same key is used in pickDoors and
        // plan, so both must pack alike.
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    /**
     * One wall column: its world x/z and its outward facing, which is null for corners.
     */
    private static final class Col {
        final int x, z;
        final Direction outward;

        Col(int x, int z, Direction outward) {
            this.x = x;
            this.z = z;
            this.outward = outward;
        }
    }
}
