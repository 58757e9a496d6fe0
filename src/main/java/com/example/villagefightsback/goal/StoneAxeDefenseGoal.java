package com.example.villagefightsback.goal;

import com.example.villagefightsback.Factions;
import com.example.villagefightsback.NavThrottle;
import com.example.villagefightsback.VillageEvents;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * The villager's defensive fight: chases and strikes a target it can see
 * inside the home wall. Prefers the player from
 * {@link VillageEvents#getAggroPlayer} while still in range, else the
 * nearest visible threat.
 */
public class StoneAxeDefenseGoal extends Goal {

    private static final double SEE_RANGE = 16.0D;
    private static final double REACH_SQR = 4.0D; // ~2 blocks
    private static final int RETARGET_INTERVAL = 5;

    private final Villager villager;
    private LivingEntity target;

    public StoneAxeDefenseGoal(Villager villager) {
        this.villager = villager;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /** Persistent aggro player if still in range, else the nearest threat. */
    private LivingEntity acquireTarget() {
        Player aggro = VillageEvents.getAggroPlayer(villager);
        // The aggro player must be alive, within 16 blocks and visible; otherwise the nearest
        // threat is used.
        if (aggro != null && inRange(aggro)) return aggro;
        return findTarget();
    }

    private boolean inRange(LivingEntity t) {
        return t != null && t.isAlive()
                && villager.distanceToSqr(t) <= SEE_RANGE * SEE_RANGE
                && villager.getSensing().hasLineOfSight(t);
    }

    /** The nearest visible village threat in range, excluding spared mobs and creepers. */
    private LivingEntity findTarget() {
        AABB box = villager.getBoundingBox().inflate(SEE_RANGE);
        List<LivingEntity> candidates = villager.level().getEntitiesOfClass(
                LivingEntity.class, box,
                e -> Factions.isVillageThreat(e)
                        && !Factions.isSparedByVillage(e)
                        && !(e instanceof Creeper)
                        && e.isAlive()
                        && e != villager
                        && villager.distanceToSqr(e) <= SEE_RANGE * SEE_RANGE
                        // Only fight what it can actually see.
                        && villager.getSensing().hasLineOfSight(e));
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            double d = villager.distanceToSqr(e);
            // Strict <, so the first of equally distant candidates wins.
            if (d < best) { best = d; nearest = e; }
        }
        return nearest;
    }

    @Override
    public boolean canUse() {
        // Checked only every 5th tick, so the goal can start up to 4 ticks late.
        if (villager.tickCount % RETARGET_INTERVAL != 0) return false;
        this.target = acquireTarget();
        // Never chase a target beyond the home wall.
        if (VillageEvents.beyondHomeWall(villager, target)) this.target = null;
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // inRange needs line of sight, so losing sight of the target ends the goal at once.
        return inRange(target) && !VillageEvents.beyondHomeWall(villager, target);
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        // Restores the defender weapon on every start.
        VillageEvents.restoreDefenderWeapon(villager);
    }

    @Override
    public void stop() {
        villager.setTarget(null);
        this.target = null;
        villager.getNavigation().stop();
    }

    // Raw damage of a defender's melee blow, independent of the held item.
    private static final float AXE_DAMAGE = 5.0F;
    private int attackCooldown;
    private static final int ATTACK_COOLDOWN = 20; // 1 second

    @Override
    public void tick() {
        LivingEntity t = this.target;
        if (t == null) return;

        // Clear the brain's walk target and hurt/hostile memories so its own
        // behaviors don't fight this goal's pursuit every tick.
        Brain<?> brain = villager.getBrain();
        // These are erased every tick because the brain can set them again at any time.
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        brain.eraseMemory(MemoryModuleType.HURT_BY);
        brain.eraseMemory(MemoryModuleType.HURT_BY_ENTITY);
        brain.eraseMemory(MemoryModuleType.NEAREST_HOSTILE);

        villager.setTarget(t);
        villager.getLookControl().setLookAt(t, 30.0F, 30.0F);

        // Close in and strike manually with raw damage (not doHurtTarget),
        // on a cooldown.
        NavThrottle.follow(villager, t, 1.1D);
        // Never reset in start or stop, so the cooldown carries over between runs.
        if (attackCooldown > 0) attackCooldown--;
        if (villager.distanceToSqr(t) <= REACH_SQR && attackCooldown <= 0) {
            villager.swing(InteractionHand.MAIN_HAND);
            // A fixed 5 damage per blow, at most one blow per 20 ticks.
            t.hurt(villager.level().damageSources().mobAttack(villager), AXE_DAMAGE);
            attackCooldown = ATTACK_COOLDOWN;
        }
    }
}
