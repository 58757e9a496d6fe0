package com.example.villagefightsback.infection;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level spread registry: path heads (extension frontiers), the frontier
 * queue, a capped index of rich blocks, reactivation boosts, seeded brain
 * nodes, infested paths, the fast-mode deadline, a converted-block counter
 * and short-lived sanctions. At most {@link #MAX_BOOST_STACKS} boost stacks
 * count toward the multiplier.
 */
public class InfectionData extends SavedData {
    private static final String NAME = "thevillagefightsback_infection";

    /** Maximum number of live path heads; the oldest are dropped first. */
    public static final int PATH_HEAD_CAP = 100;
    /** Frontier blocks beyond this count are not queued. */
    public static final int FRONTIER_CAP = 60_000;
    /** Rich blocks beyond this count are not recorded; earlier entries are kept. */
    public static final int RICH_CAP = 20_000;
    /** A boost is live within this many blocks of its stamp centre. */
    public static final double BOOST_RADIUS = 6.0;
    /** Reactivation stacking cap (multiplier tops out at 20×). */
    public static final int MAX_BOOST_STACKS = 19;

    /** Active extension frontiers (FIFO, capped). */
    private final ArrayDeque<Long> pathHeads = new ArrayDeque<>();
    /**
     * Mirrors pathHeads for constant-time lookup, and both change together.
     */
    private final Set<Long> pathHeadSet = new HashSet<>();

    /** Queued frontier blocks. */
    private final ArrayDeque<Long> frontier = new ArrayDeque<>();
    private final Set<Long> frontierSet = new HashSet<>();

    /** Recorded rich blocks (insertion-ordered, capped). */
    private final LinkedHashSet<Long> rich = new LinkedHashSet<>();

    /** Reactivation boosts: {@code [centerLong, expiryGameTime]}. */
    private final ArrayDeque<long[]> boosts = new ArrayDeque<>();

    /** Brain nodes that have already been seeded. */
    private final Set<Long> seeded = new HashSet<>();

    /** Recently infested paths (FIFO, capped). */
    public static final int INFESTED_CAP = 64;
    private final ArrayDeque<Long> infested = new ArrayDeque<>();
    private final Set<Long> infestedSet = new HashSet<>();

    /** Game time until which fast mode is active. */
    private long fastUntil = Long.MIN_VALUE;

    /** Live converted-block count, saved with the rest of the data. */
    private int converted = 0;
    /** Ticks a sanction lasts. */
    private static final long SANCTION_TTL = 100L;
    /** Positions the spread must leave alone for a short time, mapped to
     *  their expiry. In-memory only: not saved. */
    private final Map<Long, Long> sanctioned = new HashMap<>();

    public static InfectionData get(ServerLevel level) {
        // Returns the one instance stored per level, creating an empty one when absent.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(InfectionData::new, (tag, registries) -> InfectionData.load(tag, registries)),
                NAME);
    }

    public boolean hasSeeded(long brainNode) {
        return seeded.contains(brainNode);
    }

    public void markSeeded(long brainNode) {
        if (seeded.add(brainNode)) setDirty();
    }

    public void addPathHead(long node) {
        if (pathHeadSet.add(node)) {
            pathHeads.addLast(node);
            // Adding the 101st head evicts the oldest from both the queue and the set.
            while (pathHeads.size() > PATH_HEAD_CAP) {
                Long old = pathHeads.pollFirst();
                if (old != null) pathHeadSet.remove(old);
            }
        }
        // Path heads are also queued as frontier blocks.
        addFrontier(node);
        setDirty();
    }

    public Iterable<Long> pathHeadsSnapshot() {
        return new ArrayDeque<>(pathHeads);
    }

    public boolean isPathHead(long node) {
        return pathHeadSet.contains(node);
    }

    public void dropPathHead(long node) {
        if (pathHeadSet.remove(node)) {
            // A linear scan of the deque, which holds at most 100 entries.
            pathHeads.remove(node);
            setDirty();
        }
    }

    /** Remember an infested path (FIFO, capped); it is also queued as a frontier block. */
    public void addInfestedPath(long node) {
        if (infestedSet.add(node)) {
            infested.addLast(node);
            while (infested.size() > INFESTED_CAP) {
                Long old = infested.pollFirst();
                if (old != null) infestedSet.remove(old);
            }
            setDirty();
        }
        addFrontier(node);
    }

    public Iterable<Long> infestedSnapshot() {
        return new ArrayDeque<>(infested);
    }

    public void addFrontier(long node) {
        // The cap counts frontierSet, which also holds polled but unretired nodes. The queue
        // itself can therefore be shorter than 60,000 when this refuses.
        if (frontierSet.size() >= FRONTIER_CAP) return;
        if (frontierSet.add(node)) {
            frontier.addLast(node);
            setDirty();
        }
    }

    public int frontierSize() {
        return frontier.size();
    }

    public void incConverted() {
        converted++;
        setDirty();
    }

    public void decConverted() {
        // The count never goes below zero.
        if (converted > 0) {
            converted--;
            setDirty();
        }
    }

    /** Current converted-block count. */
    public int convertedCount() {
        return converted;
    }

    /** Pop the oldest frontier block; null when empty. */
    public Long pollFrontier() {
        // Polling leaves the node in frontierSet, so addFrontier keeps ignoring it until retire is
        // called. A polled node is either re-queued with reactivate or released with retire.
        return frontier.pollFirst();
    }

    /** Re-queue a frontier block that is still active. */
    public void reactivate(long node) {
        frontier.addLast(node);
    }

    /** Forget a frontier block so it may be queued again later. */
    public void retire(long node) {
        frontierSet.remove(node);
    }

    /** Record a rich block; when full, new entries are dropped. */
    public void addRich(long node) {
        if (rich.size() >= RICH_CAP) return; // full: drop new, keep established
        if (rich.add(node)) setDirty();
    }

    public void removeRich(long node) {
        if (rich.remove(node)) setDirty();
    }

    /** Nearest recorded rich block within range, or null. */
    public BlockPos nearestRich(BlockPos from, double maxDistance) {
        return nearestRich(from, maxDistance, null);
    }

    /**
     * Nearest recorded rich block within range that is not in {@code exclude},
     * or null. Looks at no more than the first 2048 entries.
     */
    public BlockPos nearestRich(BlockPos from, double maxDistance, Set<Long> exclude) {
        double maxSq = maxDistance * maxDistance;
        int scanned = 0;
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (long p : rich) {
            // Only the first 2048 recorded blocks in insertion order are examined, and excluded
            // ones count toward that limit. With more entries, the result may not be the true
            // nearest.
            if (++scanned > 2048) break;
            if (exclude != null && exclude.contains(p)) continue;
            BlockPos rp = BlockPos.of(p);
            double d = rp.distSqr(from);
            if (d <= maxSq && d < bestD) {
                bestD = d;
                best = rp;
            }
        }
        return best;
    }

    /** Record a reactivation boost. */
    public void addBoost(long center, long expiry) {
        boosts.addLast(new long[]{center, expiry});
        setDirty();
    }

    /** Effective multiplier from boosts covering a position (1.0 = no boost). */
    public double multiplierAt(BlockPos pos, long gameTime) {
        int stacks = 0;
        for (long[] b : boosts) {
            // A boost stops counting from its expiry tick on.
            if (b[1] <= gameTime) continue;
            // distSqr is squared, so this compares against 36, which is a 6-block straight-line
            // radius.
            if (BlockPos.of(b[0]).distSqr(pos) <= BOOST_RADIUS * BOOST_RADIUS) {
                stacks++;
            }
        }
        // Stacks top out at 19, so the multiplier ranges from 1.0 to 20.0. Three live boosts
        // covering pos give 4.0.
        if (stacks > MAX_BOOST_STACKS) stacks = MAX_BOOST_STACKS;
        return 1.0 + stacks;
    }

    /** Drop expired boosts from the front of the queue. */
    public void pruneBoosts(long gameTime) {
        boolean changed = false;
        // Stops at the first live boost. Expired ones behind it stay until they reach the front,
        // and multiplierAt skips them meanwhile.
        while (!boosts.isEmpty() && boosts.peekFirst()[1] <= gameTime) {
            boosts.pollFirst();
            changed = true;
        }
        if (changed) setDirty();
    }

    public void setFastUntil(long time) {
        // The deadline only ever moves later, so a smaller time is ignored.
        fastUntil = Math.max(fastUntil, time);
        setDirty();
    }

    public boolean isFast(long gameTime) {
        return gameTime < fastUntil;
    }

    public void sanction(long pos, long gameTime) {
        // Sanctioning again resets the expiry to 100 ticks after gameTime.
        sanctioned.put(pos, gameTime + SANCTION_TTL);
    }

    public boolean wasSanctioned(long pos, long gameTime) {
        Long exp = sanctioned.get(pos);
        if (exp == null) return false;
        // Expired entries are removed lazily, on lookup.
        if (exp <= gameTime) { sanctioned.remove(pos); return false; }
        return true;
    }

    public void cleanupSanctioned(long gameTime) {
        sanctioned.values().removeIf(e -> e <= gameTime);
    }

    private static long[] toArray(Collection<Long> c) {
        long[] a = new long[c.size()];
        int i = 0;
        for (long v : c) a[i++] = v;
        return a;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLongArray("pathHeads", toArray(pathHeads));
        tag.putLongArray("frontier", toArray(frontier));
        tag.putLongArray("rich", toArray(rich));
        tag.putLongArray("seeded", toArray(seeded));
        tag.putLongArray("infested", toArray(infested));
        tag.putLong("fastUntil", fastUntil);
        tag.putInt("convertedV3", converted);
        // Boosts are stored as two parallel arrays, with centre and expiry at the same index. Load
        // pairs them up to the shorter length.
        long[] bc = new long[boosts.size()];
        long[] be = new long[boosts.size()];
        int i = 0;
        for (long[] b : boosts) {
            bc[i] = b[0];
            be[i] = b[1];
            i++;
        }
        tag.putLongArray("boostC", bc);
        tag.putLongArray("boostE", be);
        return tag;
    }

    public static InfectionData load(CompoundTag tag, HolderLookup.Provider registries) {
        InfectionData d = new InfectionData();
        // Each set is rebuilt alongside its queue, so the pairs stay consistent after load.
        for (long v : tag.getLongArray("pathHeads")) {
            d.pathHeads.addLast(v);
            d.pathHeadSet.add(v);
        }
        for (long v : tag.getLongArray("frontier")) {
            d.frontier.addLast(v);
            d.frontierSet.add(v);
        }
        for (long v : tag.getLongArray("rich")) {
            d.rich.add(v);
        }
        for (long v : tag.getLongArray("seeded")) {
            d.seeded.add(v);
        }
        for (long v : tag.getLongArray("infested")) {
            d.infested.addLast(v);
            d.infestedSet.add(v);
        }
        d.fastUntil = tag.getLong("fastUntil");
        d.converted = tag.getInt("convertedV3");
        long[] bc = tag.getLongArray("boostC");
        long[] be = tag.getLongArray("boostE");
        for (int i = 0; i < bc.length && i < be.length; i++) {
            d.boosts.addLast(new long[]{bc[i], be[i]});
        }
        return d;
    }
}
