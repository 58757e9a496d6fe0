/*
 * Applies the Limbo armor's passive effects on the server. Each player tick counts worn Limbo
 * pieces, and a shared set of UUIDs lets LimboAbility.syncOnEquip run only on the tick a player
 * reaches four. While four are worn, the tick puts out fire, resets fall distance, ticks the
 * ability, strips harmful effects every eighth tick, and breaks soft blocks on contact. The damage
 * and targeting handlers use the stricter per-slot hasFullSet check instead. Logout clears the
 * UUID and the player's LimboAbility state.
 */
package com.example.villagefightsback;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The armor's passive effects.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboGearEvents {

    private LimboGearEvents() {}

    /** Players currently wearing four Limbo pieces, to detect when the set is first completed. */
    private static final Set<UUID> FULL_SET = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        // wornCount accepts any Limbo piece in each of the four slots, while the handlers below
        // require the matching piece per slot.
        boolean full = LimboGear.wornCount(player) >= 4;
        if (full) {
            // Set.add returns true only when the UUID was absent, so syncing happens once per
            // completion.
            if (FULL_SET.add(player.getUUID()))
                LimboAbility.syncOnEquip(player);
        } else {
            // Dropping the UUID lets the next completion of the set sync again.
            FULL_SET.remove(player.getUUID());
        }

        if (full) {
            // put out fire and reset fall distance
            player.clearFire();
            player.fallDistance = 0f;

            LimboAbility.tick(player);

            // harmful status effects, sweep every 8 ticks
            if ((player.tickCount & 7) == 0) clearHarmfulEffects(player);

            // break soft blocks the player touches
            LimboGear.breakSoftBlocksOnContact(player);
        }

        // with the set on, the player passes through bedrock; spectators are left alone
        if (!player.isSpectator()) {
            // This is set every tick, so collision returns as soon as the player leaves bedrock or
            // loses a piece; the spectator check keeps spectators' own noPhysics from being
            // overwritten.
            player.noPhysics = full && LimboGear.touchesBedrock(player);
        }
    }

    private static void clearHarmfulEffects(LivingEntity e) {
        // The harmful effects are collected into a list first, so the active-effect map is not
        // changed while the stream is reading it.
        List<Holder<MobEffect>> harmful = e.getActiveEffects().stream()
                .map(MobEffectInstance::getEffect)
                .filter(eff -> eff.value().getCategory() == MobEffectCategory.HARMFUL)
                .toList();
        for (Holder<MobEffect> eff : harmful) e.removeEffect(eff);
    }

    // ── fire/fall: the full set cancels both damage types ─────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingIncomingDamageEvent event) {
        // Runs at the highest priority so fire and fall damage is cancelled before lower-priority
        // listeners see it.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide() || !LimboGear.hasFullSet(player)) return;
        var src = event.getSource();
        if (src.is(DamageTypeTags.IS_FIRE) || src.is(DamageTypeTags.IS_FALL)) event.setCanceled(true);
    }

    // ── Limbo phantoms never target a full-set wearer ─────────────────────

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only LimboPhantomEntity targeting is blocked; other mobs can still target the wearer.
        if (event.getEntity() instanceof LimboPhantomEntity
                && event.getOriginalAboutToBeSetTarget() instanceof Player player
                && LimboGear.hasFullSet(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears both per-player states so no entry outlives the session.
        FULL_SET.remove(event.getEntity().getUUID());
        LimboAbility.clear(event.getEntity().getUUID());
    }
}
