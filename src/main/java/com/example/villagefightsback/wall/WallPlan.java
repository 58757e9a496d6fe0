/*
 * Holds a village wall blueprint as a ring of columns of WallBlocks, plus a flat copy sorted by
 * course, x, z and type, with courseStart marking each course's slice of that list. Builders ask
 * lowestIncompleteCourse, nextUnbuiltFor or nextInSection for work, and raiseDirectly or
 * raiseDirectlyStep place blocks themselves; all of them decide through satisfied, which reads
 * live world state. The course cursor, scan pointers, position maps and polygon vertices are not
 * saved and are rebuilt lazily or restart at 0. Once complete, scanForDamage or reopenAt clears
 * the flag and lowers the cursor so building resumes; save and load round-trip the blocks with
 * their column index.
 */
package com.example.villagefightsback.wall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 村庄围墙的蓝图：沿圈排列的柱子，每柱若干方块，按层（course，共 {@link #COURSES} 层）自底向上建造。
 *  全部方块另有一份排序好的 {@link #blocks()} 列表；{@link #lowestIncompleteCourse} 找最低未完成层，
 *  {@link #nextUnbuiltFor} 选该层最近的未建方块。蓝图可存取为 NBT。
 */
public final class WallPlan {
    /**
     * Course slices use COURSES + 1 boundaries, and the last boundary is forced to the list size,
     * so any block with course 3 or higher falls into course 3's slice.
     */
    public static final int COURSES = 4;

    /** 加入半径的边距：大脑节点到最远方块的距离 + 此值。 */
    private static final double JOIN_MARGIN = 48.0;

    /**
     * Centre used for the join radius and distSqrTo; its dimension is written by save.
     */
    private final GlobalPos brainNode;
    private final List<List<WallBlock>> columns;   // 沿圈排列的柱子
    private final List<WallBlock> blocks;          // 全部方块（按层、x、z、类型排序）

    /**
     * Fixed at construction; blocks added later would not change it.
     */
    private final double joinRadiusSqr;
    /** 门柱列下标（取圈上连续门柱 run 的起点）。 */
    private final int[] doorColumns;

    /** 是门柱方块（{@link WallBlock.BlockType#FAKE_COBBLE} / {@link WallBlock.BlockType#FAKE_OBSIDIAN}）。 */
    private static boolean isGate(WallBlock.BlockType t) {
        return t == WallBlock.BlockType.FAKE_COBBLE || t == WallBlock.BlockType.FAKE_OBSIDIAN;
    }

    /** 扫 columns 找连续门柱 run 的起点下标。 */
    private static int[] computeDoorColumns(List<List<WallBlock>> columns) {
        // A column counts as a door if any of its blocks is a gate type; only the first column of
        // each run is recorded. Example: door flags [yes, yes, no, yes] give [0, 3]. A run that
        // wraps from the last column to column 0 is reported as two starts.
        List<Integer> doors = new ArrayList<>();
        boolean prevDoor = false;
        for (int i = 0; i < columns.size(); i++) {
            boolean isDoor = false;
            for (WallBlock wb : columns.get(i)) {
                if (isGate(wb.type())) { isDoor = true; break; }
            }
            if (isDoor && !prevDoor) doors.add(i); // run 起点
            prevDoor = isDoor;
        }
        return doors.stream().mapToInt(Integer::intValue).toArray();
    }

    /** 加入半径的平方。 */
    public double joinRadiusSqr() { return joinRadiusSqr; }

    /** 门柱列下标数组（长度＝门数）。 */
    public int[] doorColumns() { return doorColumns; }

    /** 第 doorIndex 号门（取模）所在柱的第一块方块坐标；无门或柱为空时返回 null。 */
    public BlockPos doorBasePos(int doorIndex) {
        if (doorColumns.length == 0) return null;
        // floorMod lets negative or large indices cycle: with 3 doors, doorIndex -1 picks door 2
        // and doorIndex 4 picks door 1.
        List<WallBlock> col = columns.get(doorColumns[Math.floorMod(doorIndex, doorColumns.length)]);
        return col.isEmpty() ? null : col.get(0).pos();
    }

    /** 从排序好的 blocks 算每层起点下标。 */
    private static int[] computeCourseStarts(List<WallBlock> blocks) {
        // Each starts[c] is the first index whose course is at least c. Example: courses [0,0,1,3]
        // give [0,2,3,3,4], so course 2 is the empty range 3..3.
        int[] starts = new int[COURSES + 1];
        int idx = 0;
        for (int c = 0; c <= COURSES; c++) {
            while (idx < blocks.size() && blocks.get(idx).course() < c) idx++;
            starts[c] = idx;
        }
        starts[COURSES] = blocks.size();
        return starts;
    }

    public WallPlan(GlobalPos brainNode, List<List<WallBlock>> columns) {
        this.brainNode = brainNode;
        this.columns = columns;
        // 拍平 + 排序：层 → x → z → type
        List<WallBlock> flat = new ArrayList<>();
        for (List<WallBlock> col : columns) flat.addAll(col);
        // Sorting by course first keeps each course contiguous, which computeCourseStarts and
        // every courseStart loop depend on; the type ordinal makes ties deterministic.
        flat.sort(Comparator.<WallBlock>comparingInt(WallBlock::course)
                .thenComparingInt(b -> b.pos().getX())
                .thenComparingInt(b -> b.pos().getZ())
                .thenComparingInt(b -> b.type().ordinal()));
        this.blocks = flat;
        // courseStart is declared further down but must be assigned here because it is final.
        this.courseStart = computeCourseStarts(flat);

        // 加入半径 = 大脑节点到最远方块的距离 + 边距
        double maxR2 = 0;
        // With no blocks maxR2 stays 0, so the radius is just the 48 margin and joinRadiusSqr is
        // 2304.
        for (WallBlock wb : blocks) maxR2 = Math.max(maxR2, brainNode.pos().distSqr(wb.pos()));
        double r = Math.sqrt(maxR2) + JOIN_MARGIN;
        this.joinRadiusSqr = r * r;
        // Door runs follow ring order in columns, not the sorted flat list.
        this.doorColumns = computeDoorColumns(columns);
    }

    public GlobalPos brainNode() { return brainNode; }
    public List<WallBlock> blocks() { return blocks; }
    /**
     * Returns the live list; callers adding to it change what save writes.
     */
    public List<BlockPos> scaffoldTemp() { return scaffoldTemp; }

    public boolean isComplete() { return complete; }

    public void markComplete() { this.complete = true; }
    /**
     * Not set by the constructor; load overwrites it after construction.
     */
    private boolean complete;

    /** 临时脚手架坐标，随蓝图持久化。 */
    private final List<BlockPos> scaffoldTemp = new ArrayList<>();

    /** 开工时刻（游戏刻）。 */
    private long startTick;

    /** 每层起点的下标：courseStart[c]..courseStart[c+1]。 */
    private final int[] courseStart;

    public double distSqrTo(BlockPos p) {
        return brainNode.pos().distSqr(p);
    }

    /** p 是否在各柱第一块方块的 XZ 坐标组成的多边形内（射线法）；顶点不足 3 个时为 false。 */
    public boolean contains(BlockPos p) {
        // Vertices are cached on first use from each column's first block, so every column needs
        // at least one block.
        if (polyX == null) {
            int n = columns.size();
            int[] xs = new int[n];
            int[] zs = new int[n];
            for (int i = 0; i < n; i++) {
                BlockPos c = columns.get(i).get(0).pos();
                xs[i] = c.getX();
                zs[i] = c.getZ();
            }
            polyX = xs;
            polyZ = zs;
        }
        int n = polyX.length;
        if (n < 3) return false;
        int x = p.getX();
        int z = p.getZ();
        boolean in = false;
        // Even-odd ray cast: j trails i around the ring, and an edge toggles the result when it
        // spans z and p lies left of its crossing. The z test excludes horizontal edges, so the
        // division never divides by zero. Example: square (0,0),(10,0),(10,10),(0,10) with p at
        // (5,5) crosses only at x=10, giving inside.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            if ((polyZ[i] > z) != (polyZ[j] > z)
                    && x < (double) (polyX[j] - polyX[i]) * (z - polyZ[i]) / (polyZ[j] - polyZ[i]) + polyX[i]) {
                in = !in;
            }
        }
        return in;
    }

    /** 该方块是否已按蓝图建好。 */
    public boolean isBuilt(Level level, WallBlock wb) {
        return wb.matches(level.getBlockState(wb.pos()));
    }

    /** 该方块是否可跳过：已建好，或被挖不动的方块占住。 */
    public boolean satisfied(Level level, WallBlock wb) {
        BlockState world = level.getBlockState(wb.pos());
        if (wb.matches(world)) return true;                     // 已建好
        // An empty or replaceable spot is not satisfied, so it stays on the work list.
        if (world.canBeReplaced()) return false;                // 还空着，可放
        // 世界里是真实方块（被占了）：只有挖不动的才算满足；能挖碎的返回 false，让它去打掉重放
        float hardness = world.getDestroySpeed(level, wb.pos());
        // Negative hardness means unbreakable, such as bedrock; 25 or more covers very hard blocks
        // such as obsidian. Either way the spot is skipped instead of being mined.
        return hardness < 0 || hardness >= 25f;
    }

    /** 最低未完成层；全部完成时返回 COURSES。 */
    public int lowestIncompleteCourse(Level level) {
        // The cursor only moves upward here; a block lost in a lower course goes unnoticed until
        // reopenAt or scanForDamage lowers it. It starts at 0 after construction or load.
        while (cursorCourse < COURSES) {
            boolean allDone = true;
            for (int i = courseStart[cursorCourse]; i < courseStart[cursorCourse + 1]; i++) {
                if (!satisfied(level, blocks.get(i))) { allDone = false; break; }
            }
            if (allDone) cursorCourse++; else break;
        }
        return cursorCourse;
    }

    /**
     * 在最低未完成层里挑离 near 最近的未满足方块。
     * @param reserved 已被其它村民锁定的方块，跳过
     * @return 选中的方块；全部完成或无可选时为 null
     */
    public WallBlock nextUnbuiltFor(Level level, BlockPos near, Predicate<BlockPos> reserved) {
        int c = lowestIncompleteCourse(level);
        // Null here means finished, but null from the loop can also mean every open block in this
        // course is reserved.
        if (c >= COURSES) return null;
        WallBlock best = null;
        double bestD = Double.MAX_VALUE;
        for (int i = courseStart[c]; i < courseStart[c + 1]; i++) {
            WallBlock b = blocks.get(i);
            if (satisfied(level, b) || reserved.test(b.pos())) continue;
            // Squared distance is enough for comparison; on ties the earlier block in sort order
            // wins.
            double d = b.pos().distSqr(near);
            if (d < bestD) { bestD = d; best = b; }
        }
        return best;
    }

    // ────────── 施工 ──────────
    public long startTick() { return startTick; }
    public void setStartTick(long t) { this.startTick = t; }
    public int columnCount() { return columns.size(); }

    /**
     * 从 startCol 起沿圈扫 (endCol - startCol) mod n 列（为 0 时扫整圈），
     * 返回第一个不被 skip、未满足且有承载的方块；没有则为 null。
     */
    public WallBlock nextInSection(Level level, int startCol, int endCol, Predicate<BlockPos> skip) {
        int n = columns.size();
        if (n == 0) return null;
        int start = Math.floorMod(startCol, n);
        // Example: 10 columns, startCol 8, endCol 2 gives count 4, scanning columns 8, 9, 0 and 1.
        int count = Math.floorMod(endCol - startCol, n);
        if (count == 0) count = n;       // 整圈
        for (int k = 0; k < count; k++) {
            for (WallBlock wb : columns.get((start + k) % n)) {
                if (skip.test(wb.pos())) continue;
                if (satisfied(level, wb)) continue;
                // Blocks are checked in each column's list order, so an unsupported block is
                // passed over in favour of a later one in the same column.
                if (!hasSupport(level, wb)) continue;              // 等下方先建
                return wb;
            }
        }
        return null;
    }

    /** 从 fromColumn 起扫整圈。 */
    public WallBlock nextAnyUnbuilt(Level level, int fromColumn, Predicate<BlockPos> skip) {
        return nextInSection(level, fromColumn, fromColumn, skip);
    }

    /**
     * 直接放置：从最低未完成层起逐层放置已加载且未满足的方块，至多 max 块；
     * 占位的可挖碎方块先打掉，下方无承载的立式火把跳过。
     * @return 实际放置的方块数
     */
    public int raiseDirectly(ServerLevel level, int max) {
        int placed = 0;
        // The cursor advances on the next lowestIncompleteCourse call; this loop only walks slices
        // upward until max is reached.
        for (int c = lowestIncompleteCourse(level); c < COURSES && placed < max; c++) {
            for (int i = courseStart[c]; i < courseStart[c + 1] && placed < max; i++) {
                WallBlock wb = blocks.get(i);
                BlockPos p = wb.pos();
                // Unloaded positions are skipped rather than force-loaded.
                if (!level.isLoaded(p)) continue;
                if (satisfied(level, wb)) continue;
                if (wb.type() == WallBlock.BlockType.STANDING_TORCH
                        && level.getBlockState(p.below()).canBeReplaced()) continue;   // 无承载面
                BlockState cur = level.getBlockState(p);
                // Passing false drops no items from the destroyed block.
                if (!cur.canBeReplaced()) level.destroyBlock(p, false);   // 打碎占位方块
                // The state is fitted to its neighbours before placement, and UPDATE_ALL notifies
                // neighbours and clients.
                level.setBlock(p, Block.updateFromNeighbourShapes(wb.toState(), level, p), Block.UPDATE_ALL);
                placed++;
            }
        }
        return placed;
    }

    /** raiseDirectlyStep 的游标，跨调用续扫，越界回 0。 */
    private int raiseCursor = 0;

    /**
     * 单步版：从游标处轮扫全部方块，一次至多放 max 块、至多扫一圈；
     * 游标越过跳过的块继续扫（lowestIncompleteCourse 在有跳过时会停滞，不能当游标）。
     */
    public int raiseDirectlyStep(ServerLevel level, int max) {
        // Unlike raiseDirectly this ignores course order, so an upper block can be placed before a
        // skipped lower one. Example: 100 blocks, cursor 95, max 3: it scans from 95, wraps to 0
        // and stops after three placements or 100 scans.
        int n = blocks.size();
        if (n == 0) return 0;
        int placed = 0, scanned = 0;
        while (placed < max && scanned < n) {
            if (raiseCursor >= n) raiseCursor = 0;
            WallBlock wb = blocks.get(raiseCursor++);
            scanned++;
            BlockPos p = wb.pos();
            if (!level.isLoaded(p)) continue;
            if (satisfied(level, wb)) continue;
            if (wb.type() == WallBlock.BlockType.STANDING_TORCH
                    && level.getBlockState(p.below()).canBeReplaced()) continue;
            if (!level.getBlockState(p).canBeReplaced()) level.destroyBlock(p, false);
            level.setBlock(p, Block.updateFromNeighbourShapes(wb.toState(), level, p), Block.UPDATE_ALL);
            placed++;
        }
        return placed;
    }

    /**
     * 方块自身承载检查：底层总有承载；梯子与墙上火把不需下方承载；其余需正下方不可替换。
     */
    private boolean hasSupport(Level level, WallBlock wb) {
        // Ground-course blocks rest on terrain. Ladders and wall torches are treated as attached
        // sideways, so they need no block below.
        if (wb.course() == 0) return true;
        if (wb.type() == WallBlock.BlockType.LADDER || wb.type() == WallBlock.BlockType.TORCH) return true;
        return !level.getBlockState(wb.pos().below()).canBeReplaced();
    }

    /** 底层门柱方块按与簇首块距离 ≤ 3 格聚簇，返回各簇的平均坐标。 */
    public List<BlockPos> gates() {
        List<List<BlockPos>> clusters = new ArrayList<>();
        for (WallBlock wb : blocks) {
            // Only course-0 gate blocks count, so each gate is reported once, not once per layer.
            if (isGate(wb.type()) && wb.course() == 0) {
                BlockPos p = wb.pos();
                List<BlockPos> c = null;
                for (List<BlockPos> cl : clusters) {
                    // Distance is measured only to a cluster's first block, 3 blocks or a squared
                    // distance of 9. Example: gate blocks at x=0..4 in a line put x=0..3 in one
                    // cluster and start a new one at x=4.
                    if (cl.get(0).distSqr(p) <= 9.0) { c = cl; break; }
                }
                if (c == null) { c = new ArrayList<>(); clusters.add(c); }
                c.add(p);
            }
        }
        List<BlockPos> centres = new ArrayList<>();
        for (List<BlockPos> cl : clusters) {
            long sx = 0, sy = 0, sz = 0;
            for (BlockPos p : cl) { sx += p.getX(); sy += p.getY(); sz += p.getZ(); }
            // Integer division truncates toward zero, so with negative coordinates a sum of -3
            // over 2 blocks gives -1.
            centres.add(new BlockPos((int) (sx / cl.size()), (int) (sy / cl.size()), (int) (sz / cl.size())));
        }
        return centres;
    }

    /**
     * None of these fields are written by save, so after load they start at 0 or null.
     */
    private transient int cursorCourse;                 // 最低未完成层游标
    private transient Map<Long, Integer> posCourse;     // reopenAt 用的位置→层号索引，延迟建
    private transient Map<Long, WallBlock> posBlock;    // blockAt 用的方块索引，延迟建
    private transient int scanIndex;                    // scanForDamage 轮扫指针
    private transient int[] polyX, polyZ;               // contains 用的多边形顶点，延迟建

    /**
     * 该坐标属于本蓝图时清完成标志，并把游标降到它所在的层，让村民把它补回。
     * @return 该坐标是否属于本蓝图
     */
    public boolean reopenAt(BlockPos pos) {
        if (posCourse == null) {
            // The map is built once from blocks; it is never rebuilt afterwards.
            posCourse = new HashMap<>(blocks.size() * 2);
            for (WallBlock wb : blocks) posCourse.put(wb.pos().asLong(), wb.course());
        }
        Integer c = posCourse.get(pos.asLong());
        if (c == null) return false;
        this.complete = false;
        // The cursor is only lowered, never raised, so an earlier lower reopen is not lost.
        if (c < cursorCourse) cursorCourse = c;
        return true;
    }

    /** 该坐标的方块（不命中返 null）。索引延迟建。 */
    public WallBlock blockAt(BlockPos pos) {
        if (posBlock == null) {
            posBlock = new HashMap<>(blocks.size() * 2);
            for (WallBlock wb : blocks) posBlock.put(wb.pos().asLong(), wb);
        }
        return posBlock.get(pos.asLong());
    }

    /**
     * 破壁探测：仅在已完成时轮扫 window 格，只检已载区块。
     * @return true = 发现缺损（已置 complete=false，cursorCourse 降回缺口所在层）
     */
    public boolean scanForDamage(ServerLevel level, int window) {
        // Does nothing until the plan is complete, so an unfinished wall is never scanned here.
        if (!complete || blocks.isEmpty()) return false;
        boolean damaged = false;
        // The window is capped at the list size so one call never checks a block twice.
        int n = Math.min(window, blocks.size());
        for (int i = 0; i < n; i++) {
            if (scanIndex >= blocks.size()) scanIndex = 0;
            WallBlock wb = blocks.get(scanIndex++);
            if (!level.isLoaded(wb.pos())) continue;
            if (satisfied(level, wb)) continue;
            complete = false;
            // After several gaps the cursor ends at the lowest damaged course.
            if (wb.course() < cursorCourse) cursorCourse = wb.course();
            damaged = true;
        }
        return damaged;
    }

    /**
     * 未完成时重新判断：所有层都满足则置完成。
     * @return 是否刚变为完成
     */
    public boolean recheckCompletion(ServerLevel level) {
        if (complete) return false;
        // Returns true only on the transition, so callers can react once.
        if (lowestIncompleteCourse(level) >= COURSES) { complete = true; return true; }
        return false;
    }

    /** 记一个脚手架坐标；随蓝图持久化。 */
    public void addScaffold(BlockPos pos) {
        // immutable guards against a mutable position changing after it is stored.
        scaffoldTemp.add(pos.immutable());
    }

    // ─────────── 序列化 ───────────

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("gm_dim", brainNode.dimension().location().toString());
        tag.putLong("gm_pos", brainNode.pos().asLong());
        tag.putBoolean("complete", complete);
        tag.putLong("startTick", startTick);
        ListTag list = new ListTag();
        for (int ci = 0; ci < columns.size(); ci++) {
            for (WallBlock wb : columns.get(ci)) {
                CompoundTag c = new CompoundTag();
                c.putLong("p", wb.pos().asLong());
                c.putByte("t", (byte) wb.type().ordinal());
                // -1 marks a missing facing, since valid 3D data values are non-negative.
                c.putByte("f", (byte) (wb.facing() == null ? -1 : wb.facing().get3DDataValue()));
                c.putBoolean("h", wb.topHalf());
                c.putByte("c", (byte) wb.course());
                // The column index lets load regroup blocks into their columns in ring order.
                c.putInt("ci", ci);
                list.add(c);
            }
        }
        tag.put("blocks", list);
        long[] scaf = new long[scaffoldTemp.size()];
        for (int i = 0; i < scaf.length; i++) scaf[i] = scaffoldTemp.get(i).asLong();
        // Scaffold positions are packed as longs so load can restore them.
        tag.putLongArray("scaffold", scaf);
        return tag;
    }

    public static WallPlan load(CompoundTag tag) {
        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(tag.getString("gm_dim")));
        GlobalPos brainNode = GlobalPos.of(dim, BlockPos.of(tag.getLong("gm_pos")));

        // A TreeMap restores columns in ascending index order. Columns with no blocks were never
        // written, so they vanish and later indices shift down.
        TreeMap<Integer, List<WallBlock>> byColumn = new TreeMap<>();
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            byte f = c.getByte("f");
            Direction facing = f < 0 ? null : Direction.from3DDataValue(f);
            WallBlock wb = new WallBlock(BlockPos.of(c.getLong("p")),
                    WallBlock.BlockType.values()[c.getByte("t")], facing, c.getBoolean("h"),
                    c.getByte("c"));
            byColumn.computeIfAbsent(c.getInt("ci"), k -> new ArrayList<>()).add(wb);
        }

        // The constructor recomputes the sorted list, course slices, join radius and door columns
        // from the restored columns.
        WallPlan plan = new WallPlan(brainNode, new ArrayList<>(byColumn.values()));
        // Set after construction because the constructor leaves complete false.
        plan.complete = tag.getBoolean("complete");
        plan.startTick = tag.getLong("startTick");
        for (long l : tag.getLongArray("scaffold")) plan.scaffoldTemp.add(BlockPos.of(l));
        return plan;
    }
}
