// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiManager, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

// One per ServerLevel: the level reports every stored block change (blockChanged); records follow the block states.
public class PoiManager {
    private final Map<Long, PoiRecord> records = new HashMap<>();

    public PoiManager(ServerLevel level) { PoiTypes.HOME.location(); }

    public void blockChanged(BlockPos pos, BlockState old, BlockState now) {
        long k = pos.asLong();
        PoiRecord r = records.get(k);
        if (r != null && r.getPoiType().value().is(now)) return;
        records.remove(k);
        findType(now).ifPresent(t -> records.put(k, new PoiRecord(pos.immutable(), t)));
    }

    public static Optional<Holder<PoiType>> findType(BlockState state) {
        if (state.isAir()) return Optional.empty();
        return BuiltInRegistries.POINT_OF_INTEREST_TYPE.holders().filter(h -> h.value().is(state)).<Holder<PoiType>>map(h -> h).findFirst();
    }

    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occ) {
        return records.values().stream().filter(r -> type.test(r.getPoiType()) && occ.getTest().test(r)
                && Math.abs(r.getPos().getX() - pos.getX()) <= radius && Math.abs(r.getPos().getY() - pos.getY()) <= radius
                && Math.abs(r.getPos().getZ() - pos.getZ()) <= radius);
    }

    public Stream<PoiRecord> getInRange(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occ) {
        int r2 = radius * radius;
        return getInSquare(type, pos, radius, occ).filter(r -> r.getPos().distSqr(pos) <= r2);
    }



    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occ) {
        return getInRange(type, pos, radius, occ).map(PoiRecord::getPos).min(java.util.Comparator.comparingDouble(p -> p.distSqr(pos)));
    }

    public long getCountInRange(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occ) {
        return getInRange(type, pos, radius, occ).count();
    }


    /** A villager takes (or gives back) a ticket of the record at pos. */
    public boolean take(BlockPos pos) { PoiRecord r = records.get(pos.asLong()); return r != null && r.acquireTicket(); }
    /**
     * A position with no record gives false here, while the game throws when releasing a point of
     * interest that was never registered.
     */
    public boolean release(BlockPos pos) { PoiRecord r = records.get(pos.asLong()); return r != null && r.releaseTicket(); }

    public Optional<Holder<PoiType>> getType(BlockPos pos) { return Optional.ofNullable(records.get(pos.asLong())).map(PoiRecord::getPoiType); }

    public enum Occupancy {
        HAS_SPACE(PoiRecord::hasSpace), ANY(r -> true);

        private final Predicate<? super PoiRecord> test;

        Occupancy(Predicate<? super PoiRecord> test) { this.test = test; }

        public Predicate<? super PoiRecord> getTest() { return test; }
    }
}
