package com.example.villagefightsback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server-side obliteration ward. A hit from the Obliterator marks the target
 * with {@link ObliterationEffect}. When a mob DIES carrying the mark (or is killed
 * outright by the Obliterator) while some furnace burns, the mob's TYPE is
 * obliterated onto the nearest burning furnace, so it cannot spawn
 * ({@link FinalizeSpawnEvent}) or join a level ({@link EntityJoinLevelEvent})
 * while that furnace burns. Players are never affected.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ObliterationEvents {
    private ObliterationEvents() {}

    /** Mark duration on the mob: 60s. */
    private static final int MARK_TICKS = 60 * 20;

    /** Marks a non-player target hit by the Obliterator, but only while some
     *  furnace is burning. */
    public static void onObliteratorHit(LivingEntity target, LivingEntity attacker) {
        if (!(target.level() instanceof ServerLevel level)) return;
        // Players are never marked.
        if (target instanceof net.minecraft.world.entity.player.Player) return;
        ObliterationData data = ObliterationData.get(level.getServer());
        // Marks only while some furnace burns. nearestBurning falls back to any dimension, so a
        // furnace in another dimension counts.
        if (data.nearestBurning(level.dimension(), target.blockPosition()) == null) return;
        // Amplifier 0, not ambient, with particles and icon shown.
        target.addEffect(new MobEffectInstance(ModEffects.OBLITERATION, MARK_TICKS, 0, false, true, true));
    }

    /** On death, if the mob was Obliteration-marked (or an unmarked mob was killed by
     *  the Obliterator) and a furnace burns: strike its type onto the nearest burning
     *  furnace (banning its spawn), grant the advancement to a killing player and tell
     *  them. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Players are never obliterated.
        if (dead instanceof net.minecraft.world.entity.player.Player) return;
        if (!(dead.level() instanceof ServerLevel level)) return;

        // Either the mark, or an Obliterator kill of an unmarked mob.
        boolean marked = dead.hasEffect(ModEffects.OBLITERATION);
        // Excluding marked mobs makes the two flags mutually exclusive. The mob must also really
        // be at zero health.
        boolean oneShot = killedByObliterator(event) && dead.getHealth() <= 0f && !marked;
        if (!marked && !oneShot) return;

        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(dead.getType());
        if (type == null) return;

        ObliterationData data = ObliterationData.get(level.getServer());
        GlobalPos furnace = data.nearestBurning(level.dimension(), dead.blockPosition());
        if (furnace == null) return; // no burning furnace -> a plain vanilla kill

        // Idempotent — a second kill of the same type changes nothing.
        if (!data.obliterate(furnace, type)) return;

        if (event.getSource().getEntity() instanceof ServerPlayer sp) {
            ModTriggers.OBLITERATED.get().trigger(sp);
        }
        // The killing player gets the named receipt for the mob they just erased.
        if (event.getSource().getEntity() instanceof net.minecraft.world.entity.player.Player p)
            p.displayClientMessage(Component.literal("Obliterated: " + dead.getType().getDescription().getString()
                    + ". It cannot spawn while that furnace burns.").withStyle(ChatFormatting.DARK_PURPLE), false);
    }

    private static boolean killedByObliterator(LivingDeathEvent event) {
        Entity killer = event.getSource().getEntity();
        // Checks the killer's main hand at the moment of death, not at the moment of the hit.
        return killer instanceof LivingEntity le && le.getMainHandItem().is(ModItems.OBLITERATOR.get());
    }

    // --- spawn bans ----------------------------------------------------------

    @SubscribeEvent
    public static void onSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        if (type == null) return;
        // There is no bansAnything pre-check here, so every finalize-spawn looks up the registry
        // key and scans all furnaces.
        if (!ObliterationData.get(level.getServer()).isObliterated(type)) return;
        event.setSpawnCancelled(true);
    }

    /** Catches new living entities that bypass the finalize-spawn hook; entities
     *  loaded from disk are left alone. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Entities loaded from disk pass, so mobs of a banned type that already exist stay.
        if (event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (living instanceof Player) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ObliterationData data = ObliterationData.get(level.getServer());
        // Skips the registry lookup when no furnace holds a ban.
        if (!data.bansAnything()) return;
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType());
        if (type == null) return;
        if (!data.isObliterated(type)) return;
        event.setCanceled(true);
    }

    /** Burns furnace fuel down once per second. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs every 20 server ticks, matching the 20 ticks tickSecond takes off each furnace.
        if (event.getServer().getTickCount() % 20 != 0) return;
        ObliterationData.get(event.getServer()).tickSecond();
    }
}
