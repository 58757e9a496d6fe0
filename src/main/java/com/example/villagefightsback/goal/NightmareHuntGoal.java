package com.example.villagefightsback.goal;

import com.example.villagefightsback.NightmareRaid;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Walks the mob toward the player it is hunting and hits that player when in reach. */
public class NightmareHuntGoal extends Goal {
    private static final double WAYPOINT = 16;
    private static final double SPEED = 1.15;
    private static final int REPATH_TICKS = 10;
    private static final double REACH_SQR = 4;   // within 2 blocks -> stop walking and swing
    private static final float DAMAGE = 5;
    private static final int SWING_TICKS = 20;

    private final PathfinderMob mob;
    private int cooldown;
    private int swingCooldown;

    public NightmareHuntGoal(PathfinderMob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // canContinueToUse repeats this check, so the goal ends on the first tick the hunt stops
        // or the player is gone.
        return NightmareRaid.isHunting(mob) && NightmareRaid.huntedBy(mob) != null;
    }

    @Override
    public boolean canContinueToUse() { return canUse(); }

    @Override
    public void tick() {
        // A hunting villager doesn't sleep, and its brain's walk target is cleared every tick so it doesn't pull it elsewhere.
        if (mob instanceof net.minecraft.world.entity.npc.Villager v) {
            if (v.isSleeping()) v.stopSleeping();
            v.getBrain().eraseMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET);
        }

        Player quarry = NightmareRaid.huntedBy(mob);
        if (quarry == null) return;

        // swingCooldown counts down even out of reach, so the first hit after closing in lands at
        // once. Later hits come every 20 ticks. REACH_SQR 4 means within 2 blocks.
        if (--swingCooldown <= 0 && mob.distanceToSqr(quarry) <= REACH_SQR) {
            swingCooldown = SWING_TICKS;
            mob.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            quarry.hurt(mob.damageSources().mobAttack(mob), DAMAGE);
        }

        // Walk toward the player, repathing to a fresh waypoint every few ticks so it tracks them.
        if (--cooldown > 0) return;
        cooldown = REPATH_TICKS;

        // Inside reach no new path is issued, but the current path is not stopped.
        if (mob.distanceToSqr(quarry) <= REACH_SQR) return;
        net.minecraft.world.phys.Vec3 to = quarry.position().subtract(mob.position());
        double dist = to.length();
        // A player 40 blocks away gets a waypoint 16 blocks along the straight line. dist is above
        // 16 in that branch, so the division never hits zero.
        net.minecraft.world.phys.Vec3 aim = dist <= WAYPOINT ? quarry.position() : mob.position().add(to.scale(WAYPOINT / dist));
        mob.getNavigation().moveTo(aim.x, aim.y, aim.z, SPEED);
    }
}
