package com.example.villagefightsback.goal;

import com.example.villagefightsback.BrainNodeEvents;
import com.example.villagefightsback.compat.VillagerRoleTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/** A villager settles in the village of the first brain node it comes near: it is flagged
 *  {@link #NBT_SETTLED} (mirrored for MCA), so {@link ReturnToVillageGoal} brings it home when it strays. */
public class SettlerGoal extends Goal {
    public static final String NBT_SETTLED = "vgun_settled";
    /** How near a brain node a villager must come to settle in its village. */
    static final double SETTLE_RADIUS = 64.0;
    private static final int CHECK_TICKS = 40;

    private final Villager villager;
    private int nextCheckTick;

    public SettlerGoal(Villager villager) {
        this.villager = villager;
    }

    @Override
    public boolean canUse() {
        // The node lookup runs at most once every CHECK_TICKS (40 ticks). nextCheckTick starts at
        // 0, so the first call always checks.
        if (villager.tickCount < nextCheckTick) return false;
        nextCheckTick = villager.tickCount + CHECK_TICKS;
        // Once flagged, a villager never re-settles, so the first node it comes within
        // SETTLE_RADIUS of is its home for good.
        if (villager.getPersistentData().getBoolean(NBT_SETTLED)) return false;
        return villager.level() instanceof ServerLevel level
                && BrainNodeEvents.nearestNodeTo(level, villager.blockPosition(), SETTLE_RADIUS) != null;
    }

    @Override
    public void start() {
        villager.getPersistentData().putBoolean(NBT_SETTLED, true);
        VillagerRoleTags.mirror(villager);
    }

    @Override
    public boolean canContinueToUse() {
        // A one-shot goal: start() sets the flag and the goal ends at once.
        return false;
    }
}
