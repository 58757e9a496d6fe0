// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raid, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;

// Plain raid: waves of pillagers/vindicators spawn one after the other (a new wave 100 ticks after the last
// raider of the previous one fell); the raid ends in victory when every wave is beaten.
public class Raid {
    private final int id;
    private final ServerLevel level;
    private BlockPos center;
    private final Map<Integer, Set<Raider>> groupRaiders = new HashMap<>();
    private final int numGroups;
    private int groupsSpawned;
    private boolean active = true;
    private int cooldown = 100;
    /**
     * Stored but never read here; the game adds a bonus wave when it is above 1.
     */
    private int raidOmenLevel = 1;

    public Raid(int id, ServerLevel level, BlockPos center) {
        this.id = id;
        this.level = level;
        this.center = center.immutable();
        this.numGroups = getNumGroups(level.getDifficulty());
    }

    public int getId() { return id; }
    public BlockPos getCenter() { return center; }
    public boolean isActive() { return active; }
    public int getGroupsSpawned() { return groupsSpawned; }
    public int getRaidOmenLevel() { return raidOmenLevel; }
    public void setRaidOmenLevel(int l) { raidOmenLevel = l; }
    public void stop() { active = false; }

    public int getNumGroups(Difficulty d) {
        return switch (d) { case PEACEFUL -> 0; case EASY -> 3; case NORMAL -> 5; case HARD -> 7; };
    }

    public Set<Raider> getAllRaiders() {
        Set<Raider> all = new LinkedHashSet<>();
        groupRaiders.values().forEach(all::addAll);
        return all;
    }

    public int getTotalRaidersAlive() { return (int) getAllRaiders().stream().filter(r -> r.isAlive() && !r.isRemoved()).count(); }

    public void joinRaid(int wave, Raider raider, @Nullable BlockPos pos, boolean isRecruited) {
        groupRaiders.computeIfAbsent(wave, w -> new HashSet<>()).add(raider);
        raider.setCurrentRaid(this);
        raider.setWave(wave);
        raider.setCanJoinRaid(true);
        if (!isRecruited && pos != null) {
            raider.setPos(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5);
            raider.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
            raider.applyRaidBuffs(level, wave, false);
            level.addFreshEntity(raider);
        }
    }

    public void removeFromRaid(Raider raider, boolean wanderedOff) {
        Set<Raider> s = groupRaiders.get(raider.getWave());
        if (s != null && s.remove(raider)) raider.setCurrentRaid(null);
    }

    public void tick() {
        if (!active) return;
        for (Raider r : getAllRaiders()) if (!r.isAlive() || r.isRemoved() || r.getCurrentRaid() != this) removeFromRaid(r, false);
        if (getTotalRaidersAlive() > 0) return;
        // Ending only clears active, with no victory status or Hero of the Village effect as in
        // the game.
        if (groupsSpawned >= numGroups) { active = false; return; }
        if (--cooldown > 0) return;
        cooldown = 100;
        spawnGroup();
    }

    private void spawnGroup() {
        int wave = ++groupsSpawned;
        // Wave n brings 2 + n raiders alternating pillager and vindicator, so wave 1 gives two
        // pillagers and a vindicator; the game mixes more raider kinds.
        for (int i = 0; i < 2 + wave; i++) {
            Raider r = (i % 2 == 0 ? EntityType.PILLAGER : EntityType.VINDICATOR).create(level);
            if (r == null) continue;
            double a = level.getRandom().nextDouble() * Math.PI * 2;
            BlockPos p = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    center.offset((int) (Math.cos(a) * 24), 0, (int) (Math.sin(a) * 24)));
            joinRaid(wave, r, p.below(), false);
        }
    }
}
