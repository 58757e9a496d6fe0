/*
 * A zombie-villager guard that never despawns. It is immune to fire, doesn't burn in daylight and
 * can't break doors. Its goal list replaces the zombie defaults: it floats, runs
 * StageThreeGuardGoal, and looks around. It targets whoever hurts it first, then any non-infected
 * player or mob. Its armor comes from GuardWeapons once spawn setup finishes, because the vanilla
 * random-equipment step is left empty.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.goal.StageThreeGuardGoal;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class VindictiveGuardEntity extends ZombieVillager {

    public VindictiveGuardEntity(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
        setPersistenceRequired();
    }

    /**
     * Starts from the zombie attribute set and overrides five values. It gets 40 health and 6
     * attack at 0.28 speed, searches for targets within 40 blocks, and has 0.4 knockback
     * resistance, which scales incoming knockback down by 40%.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4D);
    }

    @Override
    protected void registerGoals() {
        // super.registerGoals() is not called, so no zombie goals get added. FloatGoal at priority
        // 0 keeps it swimming before any other goal runs.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new StageThreeGuardGoal(this));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Fights back when hurt and seeks out any non-infected player or mob.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, true, false,
                e -> e != this && !Factions.isInfected(e) && (e instanceof Player || e instanceof Mob)));
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            SpawnGroupData spawnData
    ) {
        // The parent's spawn setup finishes before the emerald armor is equipped. The parent's
        // group data is returned unchanged.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, spawnData);
        GuardWeapons.equipEmeraldArmor(this);
        return result;
    }

    // Doesn't burn in sunlight.
    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public void igniteForTicks(int ticks) {
        // fire-immune; never ignite
    }

    @Override
    public boolean canBreakDoors() {
        // Overrides the zombie door-breaking ability, so closed doors stop it.
        return false;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // armor assigned on spawn via GuardWeapons
    }
}
