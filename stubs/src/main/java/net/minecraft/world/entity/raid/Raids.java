// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raids, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.raid;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;

// One per ServerLevel; tick() (called by ServerLevel.tick) ticks every raid and drops finished ones.
public class Raids {
    private final ServerLevel level;
    private final Map<Integer, Raid> raidMap = new LinkedHashMap<>();
    private int nextAvailableId = 1;

    public Raids(ServerLevel level) { this.level = level; }

    public void tick() {
        for (Raid r : raidMap.values().toArray(new Raid[0])) {
            r.tick();
            if (!r.isActive()) raidMap.remove(r.getId());
        }
    }

    @Nullable
    public Raid createOrExtendRaid(ServerPlayer player, BlockPos pos) {
        // Minecraft also refuses when raids are turned off by game rule or the dimension has no
        // raids; this stub checks neither.
        if (player.isSpectator() || level.getDifficulty() == Difficulty.PEACEFUL) return null;
        Raid raid = getNearbyRaid(pos, 9216);
        if (raid == null) {
            raid = new Raid(nextAvailableId++, level, pos);
            raidMap.put(raid.getId(), raid);
        } else if (raid.getRaidOmenLevel() < 5) {
            raid.setRaidOmenLevel(raid.getRaidOmenLevel() + 1);
        }
        return raid;
    }

    @Nullable
    public Raid getNearbyRaid(BlockPos pos, int maxDistSqr) {
        Raid best = null;
        double bestD = maxDistSqr;
        for (Raid r : raidMap.values()) {
            double d = r.getCenter().distSqr(pos);
            if (r.isActive() && d < bestD) { best = r; bestD = d; }
        }
        return best;
    }

}
