/*
 * Sends settled villagers home when they stray. canUse searches at most once per 40 ticks for the
 * nearest brain node within 160 blocks. It starts the goal only when the villager is outside
 * SETTLE_RADIUS of that node, and stores the node in home for start and canContinueToUse.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.BrainNodeEvents;
import com.example.villagefightsback.ExpansionManager;
import com.example.villagefightsback.FoundingManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/** A settled villager that strays beyond {@link SettlerGoal#SETTLE_RADIUS} of its village's brain node
 *  walks back until it is well inside again. Settlers under founding or expansion orders are left alone. */
public class ReturnToVillageGoal extends Goal {
    private static final double HOME_SEARCH = 160.0;
    private static final double BACK_INSIDE = SettlerGoal.SETTLE_RADIUS / 2;
    private static final int CHECK_TICKS = 40;
    private static final double SPEED = 0.6;

    private final Villager villager;
    private BlockPos home;
    private int nextCheckTick;

    public ReturnToVillageGoal(Villager villager) {
        this.villager = villager;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The goal selector polls canUse often, so nextCheckTick limits the node search to once
        // per 40 ticks of the villager's age.
        if (villager.tickCount < nextCheckTick) return false;
        nextCheckTick = villager.tickCount + CHECK_TICKS;
        var data = villager.getPersistentData();
        // Villagers under expansion or founding orders are steered by those goals, so this one
        // stands aside.
        if (!data.getBoolean(SettlerGoal.NBT_SETTLED) || data.getBoolean(ExpansionManager.NBT_EXPANSION)
                || data.getBoolean(FoundingManager.NBT_FOUNDING)) return false;
        if (!(villager.level() instanceof ServerLevel level)) return false;
        // Home is whichever node is nearest now, not a stored village, so a villager that wanders
        // close to another node counts as that node's.
        GlobalPos node = BrainNodeEvents.nearestNodeTo(level, villager.blockPosition(), HOME_SEARCH);
        if (node == null) return false;
        double r = SettlerGoal.SETTLE_RADIUS;
        if (node.pos().distSqr(villager.blockPosition()) <= r * r) return false;
        home = node.pos();
        return true;
    }

    @Override
    public void start() {
        villager.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, SPEED);
    }

    @Override
    public boolean canContinueToUse() {
        // Stops only within half the settle radius, so a villager must stray past the full radius
        // to start again and does not flicker at the edge. It also stops when navigation finishes
        // or gives up.
        return home != null && villager.blockPosition().distSqr(home) > BACK_INSIDE * BACK_INSIDE
                && !villager.getNavigation().isDone();
    }

    @Override
    public void stop() {
        home = null;
    }
}
