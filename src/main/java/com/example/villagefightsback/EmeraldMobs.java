package com.example.villagefightsback;

import com.example.villagefightsback.goal.AquaticScoutRoamGoal;
import com.example.villagefightsback.goal.EmeraldDigGoal;
import com.example.villagefightsback.goal.EmeraldMorphGoal;
import com.example.villagefightsback.goal.RallyToMarkedGoal;
import com.example.villagefightsback.goal.ScoutRoamGoal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

public final class EmeraldMobs {
    private EmeraldMobs() {}

    // valid target for emerald units; players are gated by config + the Enemy of the Village effect
    public static boolean isHostileTarget(LivingEntity target) {
        if (target == null || !target.isAlive()) return false;
        if (target instanceof ArmorStand) return false;
        // Faction checks come before the player check, so a player in any of these factions is
        // never targeted, whatever the config says.
        if (Factions.isEmerald(target)) return false;
        if (Factions.isVillage(target)) return false;
        if (Factions.isInfected(target)) return false;
        // A player is a target only when config allows it, they are neither creative nor
        // spectator, and they carry Enemy of the Village.
        if (target instanceof Player p) {
            return Config.emeraldMobsHostileToPlayer()
                    && !p.isCreative() && !p.isSpectator()
                    && p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
        }
        if (isPlayerCompanion(target)) return false;
        return true;
    }

    // horses, wolves and cats count as player companions and are never targeted
    public static boolean isPlayerCompanion(LivingEntity e) {
        return e instanceof AbstractHorse || e instanceof Wolf || e instanceof Cat;
    }

    // swap in emerald-faction targeting; passive mobs also get melee, morphing and scaled attack damage
    public static void addEmeraldGoals(Mob mob, boolean passive) {
        // Clears every inherited target goal so only emerald rules pick targets; callers must
        // therefore invoke this after super.registerGoals().
        mob.targetSelector.removeAllGoals(g -> true);
        // Rechecks every 10 ticks on average and needs neither sight nor a reachable path.
        mob.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                mob, LivingEntity.class, 10, false, false, EmeraldMobs::isHostileTarget));
        mob.targetSelector.addGoal(3, new RallyToMarkedGoal(mob));
        // Mobs that are not a PathfinderMob get targeting only: no retaliation, digging, melee or
        // morphing.
        if (mob instanceof PathfinderMob pm) {
            // retaliation: striking an emerald unit makes it swing back at the attacker
            pm.targetSelector.addGoal(1, new HurtByTargetGoal(pm));
            pm.goalSelector.addGoal(5, new EmeraldDigGoal(pm));
            if (passive) {
                // drop the flee reflex and fight in melee instead
                pm.goalSelector.removeAllGoals(g -> g instanceof PanicGoal);
                // Chases at 1.25 times speed and keeps following a target it cannot see.
                pm.goalSelector.addGoal(1, new MeleeAttackGoal(pm, 1.25, true));
                // salmon morph into chickens after 100 ticks; other passive units morph into salmon after 200 ticks
                if (pm instanceof EmeraldSalmon) {
                    pm.goalSelector.addGoal(4, new EmeraldMorphGoal(pm, ModEntities.EMERALD_CHICKEN, false, 100));
                } else {
                    pm.goalSelector.addGoal(4, new EmeraldMorphGoal(pm, ModEntities.EMERALD_SALMON, true, 200));
                }
            }
        }
        // passive emerald units hit for half their max health, at least 1
        if (passive) {
            // Null when the mob type never registers ATTACK_DAMAGE, and the change is then
            // skipped. Max health is read at goal registration, so later changes to it are not
            // reflected.
            AttributeInstance atk = mob.getAttribute(Attributes.ATTACK_DAMAGE);
            if (atk != null) {
                atk.setBaseValue(passiveAttackDamage(mob.getMaxHealth()));
            }
        }
    }

    // half the given max health, floored at 1
    public static double passiveAttackDamage(double maxHealth) {
        // A pig at 10 max health hits for 5; anything at 2 or less hits for 1.
        return Math.max(1.0D, maxHealth * 0.5D);
    }

    // roaming scout behaviour for land units
    public static void addExplorer(PathfinderMob mob) {
        mob.goalSelector.addGoal(6, new ScoutRoamGoal(mob, 1.2));
    }

    // roaming scout behaviour for swimmers
    public static void addAquaticExplorer(PathfinderMob mob) {
        mob.goalSelector.addGoal(3, new AquaticScoutRoamGoal(mob, 1.2, 8));
    }
}
