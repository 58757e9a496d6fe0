package com.example.villagefightsback;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps the reputation-driven standing effects (Hero of the Village and Enemy of the Village)
 * in sync for every player.
 * <ul>
 *   <li>Each refresh interval the player's stored reputation is re-applied.</li>
 *   <li>Village mobs may only target players carrying <b>Enemy of the Village</b>.</li>
 *   <li>Neither standing effect can be applied to a player from anywhere else than the
 *       reputation derivation itself.</li>
 * </ul>
 */
@EventBusSubscriber(modid = TheVillageFightsBack.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class StandingEffects {

    /** Re-check player state this often. */
    private static final int REFRESH_INTERVAL = 20;

    private StandingEffects() {}

    // ── Standing-effect upkeep ──────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // 20 ticks is once a second at the normal 20 ticks per second, so a reputation change
        // shows up as a standing effect within about a second.
        if (event.getServer().getTickCount() % REFRESH_INTERVAL != 0) return;

        // The stored reputation drives both standing effects directly.
        ReputationData rep = ReputationData.get(event.getServer());
        for (ServerPlayer p : event.getServer().getPlayerList().getPlayers()) {
            // Spectators are skipped, so their standing effects are never refreshed here.
            if (p.isSpectator()) continue;
            rep.refresh(p, rep.get(p.getUUID()));
        }
    }

    // ── Village mobs only target players carrying Enemy of the Village ──────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onVillageTargetsPlayer(LivingChangeTargetEvent event) {
        // A null target (a mob dropping its target) is not a Player, so clearing a target is never
        // blocked.
        if (!(event.getNewAboutToBeSetTarget() instanceof Player p)) return;
        if (!Factions.isVillage(event.getEntity())) return; // only village-faction mobs are affected
        if (p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE)) return;
        // No Enemy effect: the village mob may not target this player.
        event.setCanceled(true);
    }

    // ── Both standing effects are applied only by the reputation derivation; any other
    //     attempt to apply them to a player is blocked. ──
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        // This check must come before the effect test, or the refresh's own application would be
        // rejected and neither standing effect could ever reach a player.
        if (ReputationData.isDeriving()) return; // we ourselves are applying a standing effect
        var effect = event.getEffectInstance().getEffect();
        if (!effect.is(MobEffects.HERO_OF_THE_VILLAGE)
                && !effect.is(ModEffects.ENEMY_OF_THE_VILLAGE)) return;
        // Only server players are guarded; these effects can still be applied to other entities.
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }
}
