package com.example.villagefightsback.goal;

import com.example.villagefightsback.FoundingManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/**
 * A founding settler's orders: while its new township is being founded (until the wall plan is
 * drawn, {@link FoundingManager}), it keeps to the ring around its brain node, walking back when it
 * strays. Then the founding flag is dropped and it lives on as an ordinary villager.
 */
public class FoundingSettlerGoal extends Goal {
    /** How long the orders last: the founding's span before its wall plan. */
    private static final int ORDERS_TICKS = 120;
    private static final double KEEP_WITHIN = 12.0;
    private static final double SPEED = 0.6;

    private final Villager settler;
    private final BlockPos brainNode;
    private int ticks;

    public FoundingSettlerGoal(Villager settler, BlockPos brainNode) {
        this.settler = settler;
        this.brainNode = brainNode;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The goal runs while the founding flag is set, and tick clears the flag after
        // ORDERS_TICKS.
        return settler.isAlive() && settler.getPersistentData().getBoolean(FoundingManager.NBT_FOUNDING);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // ticks is never reset, so the orders end after 120 running ticks in total, even if the
        // goal is interrupted.
        if (++ticks >= ORDERS_TICKS) {
            settler.getPersistentData().remove(FoundingManager.NBT_FOUNDING);
            return;
        }
        // The distance is checked on ticks 1, 21, 41 and so on. The settler walks back only when
        // more than 12 blocks out, compared as 144 squared.
        if (ticks % 20 == 1 && settler.blockPosition().distSqr(brainNode) > KEEP_WITHIN * KEEP_WITHIN) {
            settler.getNavigation().moveTo(brainNode.getX() + 0.5, brainNode.getY(), brainNode.getZ() + 0.5, SPEED);
        }
    }
}
