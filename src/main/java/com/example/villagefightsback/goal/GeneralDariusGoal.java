package com.example.villagefightsback.goal;

import com.example.villagefightsback.Config;
import com.example.villagefightsback.GeneralDariusEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * General Darius's own fight: he hunts the biggest threat around him ({@link GeneralDariusEntity#pickBiggestThreat}),
 * strikes it in reach and fires the Limbo beam at it from range. With nothing left to hunt he stays out
 * ({@link Config#generalDariusRemains()}), keeping near his home brain, or returns to it: refunded and despawned.
 */
public class GeneralDariusGoal extends Goal {
    private static final double SPEED = 1.0;
    /**
     * This is 3.5 blocks, compared squared as 12.25.
     */
    private static final double REACH_SQR = 3.5 * 3.5;
    private static final int ATTACK_COOLDOWN = 20;
    private static final int RETARGET_TICKS = 20;
    /** Ticks without a threat before he goes home (when he does not remain). */
    private static final int IDLE_BEFORE_RETURN = 200;
    private static final double HOME_LEASH = 16.0;

    private final GeneralDariusEntity darius;
    private int attackCooldown;
    private int retarget;
    private int idle;

    public GeneralDariusGoal(GeneralDariusEntity darius) {
        this.darius = darius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        return darius.isAlive();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // The cooldown also runs down while he walks, so the first strike on arrival can be
        // immediate.
        if (attackCooldown > 0) attackCooldown--;
        LivingEntity target = darius.getTarget();
        // --retarget is reached only while the target is alive, so a live target is re-judged
        // every 20 ticks. A missing or dead target is replaced at once.
        if (target == null || !target.isAlive() || --retarget <= 0) {
            retarget = RETARGET_TICKS;
            LivingEntity best = darius.pickBiggestThreat();
            // setTarget is called only on a change. best may be null, which clears the target.
            if (best != target) darius.setTarget(best);
            target = darius.getTarget();
        }
        if (target == null) {
            idleTick();
            return;
        }
        // Any target resets the idle count, so the 200 ticks must be consecutive.
        idle = 0;
        darius.getLookControl().setLookAt(target);
        double distSqr = darius.distanceToSqr(target);
        if (distSqr <= REACH_SQR) {
            darius.getNavigation().stop();
            if (attackCooldown == 0) {
                darius.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
                darius.doHurtTarget(target);
                attackCooldown = ATTACK_COOLDOWN;
            }
        } else {
            darius.getNavigation().moveTo(target, SPEED);
            // This goal puts no cooldown on the beam. It asks for one every tick he is out of
            // reach and in sight.
            if (darius.hasLineOfSight(target)) darius.tryFireBeamAt(target);
        }
    }

    private void idleTick() {
        if (Config.generalDariusRemains()) {
            BlockPos home = darius.getHomeBrainPos();
            // A null home means there is no leash. He only heads home once the current path is
            // done, so he doesn't keep re-pathing.
            if (home != null && darius.blockPosition().distSqr(home) > HOME_LEASH * HOME_LEASH
                    && darius.getNavigation().isDone()) {
                darius.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, SPEED);
            }
            return;
        }
        // After 200 consecutive idle ticks, 10 seconds, he leaves.
        if (++idle >= IDLE_BEFORE_RETURN) darius.refundAndDespawn();
    }
}
