// Stand-in for MCA's GraveyardManager, written from this mod's calls to it (by reflection in
// compat/MCATombstones): get(ServerLevel), setTombstoneState, removeTombstoneState and TombstoneState.FILLED, as a
// plain record of grave states per level. Not MCA's code.
package net.mca.server.world.data;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class GraveyardManager {
    public enum TombstoneState { FILLED }

    private static final Map<ServerLevel, GraveyardManager> BY_LEVEL = new WeakHashMap<>();
    private final Map<BlockPos, TombstoneState> tombstones = new HashMap<>();

    public static synchronized GraveyardManager get(ServerLevel level) { return BY_LEVEL.computeIfAbsent(level, l -> new GraveyardManager()); }

    public void setTombstoneState(BlockPos pos, TombstoneState state) { tombstones.put(pos.immutable(), state); }

    public void removeTombstoneState(BlockPos pos) { tombstones.remove(pos); }
}
