package com.example.villagefightsback;

import com.example.villagefightsback.infection.InfectionManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * What an emerald unit's kill does. Either way an infested path is laid below the victim. With
 * the organic-mass system the victim's max health goes to the nearest brain as organic mass;
 * otherwise (classic convert-on-kill) the victim rises as its emerald counterpart, if it has one.
 * A slain emerald unit raises its nearest brain's threat.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class EmeraldConversion {
    private EmeraldConversion() {}

    private static final double BUFF_RADIUS = 16.0;
    /**
     * 600 ticks, which is 30 seconds. The effects are given at amplifier 0.
     */
    private static final int BUFF_TICKS = 600;

    /** Strength, resistance and regeneration for the emerald units (mites aside) near {@code pos}. */
    public static void buffNearbyEmeralds(ServerLevel level, BlockPos pos, @Nullable LivingEntity except) {
        // Searches a box reaching 16 blocks around the position's block. It skips the excluded
        // entity, the dead, non-emerald entities and emerald endermites.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(BUFF_RADIUS),
                x -> x != except && x.isAlive() && Factions.isEmerald(x) && !(x instanceof EmeraldEndermite))) {
            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, BUFF_TICKS));
            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, BUFF_TICKS));
            e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, BUFF_TICKS));
        }
    }

    /** Emerald units that deal damage are not idle. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEmeraldHit(LivingIncomingDamageEvent event) {
        if (event.getSource().getEntity() instanceof LivingEntity attacker && Factions.isEmerald(attacker)) {
            OrganicMass.noteDamageDealt(attacker);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) return;
        Entity killer = event.getSource().getEntity();
        BlockPos at = victim.blockPosition();
        // An emerald victim never converts or lays a path. It only raises threat, and only when a
        // non-emerald entity killed it; a death with no killer raises nothing.
        if (Factions.isEmerald(victim)) {
            if (killer != null && !Factions.isEmerald(killer)) OrganicMass.bumpThreatNearest(level, at);
            return;
        }
        // Only kills by an emerald unit count. A death with no killing entity is ignored.
        if (killer == null || !Factions.isEmerald(killer)) return;
        InfectionManager.layInfestedPath(level, at);
        if (Config.organicMassEnabled()) {
            // Max health is rounded: 20 adds 20 and 10.5 adds 11.
            OrganicMass.addToNearestBrain(level, at, Math.round(victim.getMaxHealth()));
        } else if (!victim.hasEffect(ModEffects.EMERALD_VIRUS)) { // a virus host rises as an Emeraldger instead
            convert(level, victim);
        }
    }

    /** The victim's emerald counterpart ("emerald_" + its id, rich_sheep for sheep) takes its place. */
    private static void convert(ServerLevel level, LivingEntity victim) {
        // Classic conversion has its own switch on top of the organic-mass one.
        if (!Config.emeraldMobsEnabled()) return;
        // For example, a zombie looks up emerald_zombie in this mod's namespace. A type with no
        // registered counterpart, or one whose created entity is not a Mob, simply stays dead.
        String name = victim instanceof Sheep ? "rich_sheep"
                : "emerald_" + BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).getPath();
        Entity e = BuiltInRegistries.ENTITY_TYPE.getOptional(TheVillageFightsBack.id(name))
                .map(t -> t.create(level)).orElse(null);
        if (!(e instanceof Mob unit)) return;
        // The counterpart takes the victim's position and facing, and any custom name carries
        // over.
        unit.moveTo(victim.getX(), victim.getY(), victim.getZ(), victim.getYRot(), victim.getXRot());
        // It is finalized with the CONVERSION reason before being added to the world.
        unit.finalizeSpawn(level, level.getCurrentDifficultyAt(victim.blockPosition()), MobSpawnType.CONVERSION, null);
        if (victim.hasCustomName()) unit.setCustomName(victim.getCustomName());
        level.addFreshEntity(unit);
        LimboBanishFx.startLime(unit);
    }
}
