/*
 * A golem variant that never despawns and never burns. On top of the goals its parent class
 * registers, it turns on whoever hurts it, then hunts any player or mob that Factions doesn't mark
 * as infected.
 */
package com.example.villagefightsback;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VindictiveGigachadEntity extends GigachadGolemEntity {

    public VindictiveGigachadEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        setPersistenceRequired();
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Priority 1 outranks the search at 2, so hitting back at an attacker wins over picking a
        // fresh target.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Arguments: randomInterval 10, must see the target, need not reach it. The filter skips
        // itself.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, true, false,
                e -> e != this && !Factions.isInfected(e) && (e instanceof Player || e instanceof Mob)));
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public void igniteForTicks(int ticks) {
        // fire-immune; never ignite
    }
}
