package com.example.villagefightsback;

import com.example.villagefightsback.goal.StageThreeGuardGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * The emerald virus. A creature that dies carrying it explodes (when the config allows), drops an
 * emerald and leaves an emerald mite behind; near a stage-4 brain node it rises as an Emeraldger
 * instead, and the virus inflicts Wither II there. On a player it brings Emerald Diarrhea.
 * Guard virus arrows infect.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class EmeraldVirus {
    private EmeraldVirus() {}

    /** Stage from which the virus inflicts Wither II and dead hosts rise as Emeraldgers (BrainNodeUpgrades). */
    private static final int EMERALDGER_STAGE = 4;
    private static final float BLAST_RADIUS = 3f;

    /** Infects for as long as the emerald virus potion of the same level lasts. */
    public static void infect(LivingEntity e, int amplifier) {
        if (e.level().isClientSide()) return;
        // Level 0 lasts 1200 ticks (60 s). Any higher amplifier lasts 600 ticks (30 s).
        e.addEffect(new MobEffectInstance(ModEffects.EMERALD_VIRUS, amplifier > 0 ? 600 : 1200, amplifier));
    }

    @SubscribeEvent
    public static void onInfected(MobEffectEvent.Added event) {
        MobEffectInstance virus = event.getEffectInstance();
        LivingEntity host = event.getEntity();
        // Server only. The diarrhea and wither copy the virus's duration at the moment it is
        // added; they are not re-synced if it is extended later.
        if (!virus.is(ModEffects.EMERALD_VIRUS) || !(host.level() instanceof ServerLevel level)) return;
        if (host instanceof Player) host.addEffect(new MobEffectInstance(ModEffects.EMERALD_DIARRHEA, virus.getDuration()));
        if (nearStageFour(level, host.blockPosition())) {
            // Amplifier 1 is Wither II.
            host.addEffect(new MobEffectInstance(MobEffects.WITHER, virus.getDuration(), 1));
        }
    }

    private static boolean nearStageFour(ServerLevel level, BlockPos pos) {
        // A node counts only within BrainNodeEvents.INCOME_RADIUS, and only if its economy level
        // is at least 4. With no node in range, the answer is false.
        GlobalPos node = BrainNodeEvents.nearestNodeTo(level, pos, BrainNodeEvents.INCOME_RADIUS);
        return node != null && BrainNodeData.get(level.getServer()).econ(node).getLevel() >= EMERALDGER_STAGE;
    }

    @SubscribeEvent
    public static void onCured(MobEffectEvent.Remove event) {
        // Removal and natural expiry both clear the tint, so it never outlives the virus.
        if (event.getEffectInstance().is(ModEffects.EMERALD_VIRUS)) EmeraldVirusEffect.clearTint(event.getEntity());
    }

    @SubscribeEvent
    public static void onExpired(MobEffectEvent.Expired event) {
        if (event.getEffectInstance().is(ModEffects.EMERALD_VIRUS)) EmeraldVirusEffect.clearTint(event.getEntity());
    }

    /** Arrows the stage-3 guards tag as virus arrows infect what they hit. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVirusArrowHit(LivingIncomingDamageEvent event) {
        // The tag is read from the arrow (the direct entity), not from the shooter. Infection is
        // always at level 0.
        Entity arrow = event.getSource().getDirectEntity();
        if (arrow != null && arrow.getPersistentData().getBoolean(StageThreeGuardGoal.NBT_VIRUS_ARROW)) {
            infect(event.getEntity(), 0);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity host = event.getEntity();
        if (!(host.level() instanceof ServerLevel level)) return;
        // An Emeraldger's kill is credited before the virus check, so it counts for any victim.
        if (event.getSource().getEntity() instanceof EmeraldgerEntity killer) killer.markKill();
        if (!host.hasEffect(ModEffects.EMERALD_VIRUS)) return;
        if (Config.emeraldVirusExplosion()) {
            // Centred half a block above the host, with radius 3. Fire and block damage each
            // follow their own config; NONE leaves blocks intact.
            level.explode(null, host.getX(), host.getY() + 0.5, host.getZ(), BLAST_RADIUS, Config.emeraldVirusSetsFire(),
                    Config.emeraldVirusDestroysBlocks() ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);
        }
        // The emerald drops whether or not there was an explosion.
        host.spawnAtLocation(new ItemStack(Items.EMERALD));
        // Away from a stage-4 node the host leaves an emerald endermite. Near one it rises as an
        // Emeraldger instead, never both.
        if (!nearStageFour(level, host.blockPosition())) {
            ModEntities.EMERALD_ENDERMITE.get().spawn(level, host.blockPosition(), MobSpawnType.CONVERSION);
            return;
        }
        EmeraldgerEntity risen = ModEntities.EMERALDGER.get().create(level);
        // If creation fails, only the emerald is left.
        if (risen == null) return;
        risen.moveTo(host.getX(), host.getY(), host.getZ(), host.getYRot(), 0f);
        risen.finalizeSpawn(level, level.getCurrentDifficultyAt(host.blockPosition()), MobSpawnType.CONVERSION, null);
        // The Emeraldger's health is set from the dead host's max health, after finalizeSpawn.
        risen.initWithMaxHealthOfDead(host.getMaxHealth());
        level.addFreshEntity(risen);
        LimboBanishFx.startLime(risen);
    }
}
