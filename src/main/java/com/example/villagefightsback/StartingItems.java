package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.SpawnHintPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Two one-time "tutorial" deliveries to a player's inventory:
 * <ol>
 * <li>a <b>Book of Reputation</b> on first join (always);</li>
 * <li>a <b>Bell</b> on first join, when enabled in the config and the current difficulty does
 *     <i>not</i> place a Brain Node at spawn.</li>
 * </ol>
 * Each is one-time per player via a {@code PlayerPersisted} flag, so it survives death + respawn
 * and re-logging without granting twice.
 * <p>
 * If the player got the starter bell while spawning away from a village, a {@link SpawnHintPacket}
 * is queued that fires on the player's <em>first</em> movement in this session. Placing a bell
 * before that cancels the hint.
 * <p>
 * In hostile-player mode, the player is also kept on Enemy of the Village.
 */
@EventBusSubscriber(modid = TheVillageFightsBack.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class StartingItems {

    private StartingItems() {}

    private static final String NBT_GOT_BELL = "vgun_got_starter_bell";
    private static final String NBT_GOT_BOOK = "vgun_got_reputation_book";

    /** put {@code stack} in {@code player}'s inventory exactly once (per {@code PlayerPersisted}). */
    private static void giveOnce(ServerPlayer player, String flag, ItemStack stack) {
        // When the key is missing, the returned tag is not attached to the persistent data, so the
        // put below is what actually stores the flag.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        if (persisted.getBoolean(flag)) return;
        // The flag is set before the item is handed over, so a full inventory cannot cause a
        // second grant.
        persisted.putBoolean(flag, true);
        player.getPersistentData().put("PlayerPersisted", persisted);
        // With a full inventory the item drops at the player's feet instead of being lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Book of Reputation — every player, first join.
        giveOnce(player, NBT_GOT_BOOK, new ItemStack(ModItems.REPUTATION_BOOK.get()));

        // The book is given before this check, so disabling the bell never withholds the book.
        if (!Config.playerGivenBellAtSpawn()) return;
        // A Brain Node stands at spawn — the player doesn't need a starter bell.
        if (Difficulty.current().placesBrainNodeAtSpawn()) return;
        // The bell is a once-per-player gift; it survives death + respawn.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        // This repeats giveOnce inline because the hint below must run only on the login that
        // actually grants the bell.
        if (persisted.getBoolean(NBT_GOT_BELL)) return;

        persisted.putBoolean(NBT_GOT_BELL, true);
        player.getPersistentData().put("PlayerPersisted", persisted);
        ItemStack bell = new ItemStack(Items.BELL);
        if (!player.getInventory().add(bell)) player.drop(bell, false);
        // Spawning in a village needs no hint; spawning away from one queues the hint for the
        // player's first movement.
        boolean away = !inVillage(player);
        // The login position is the reference point. The hint fires once the player is more than 1
        // block from it (squared threshold 1.0).
        if (away) pendingHint.put(player.getUUID(), player.position());
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] starter bell given to {}; {}.",
                player.getGameProfile().getName(),
                away ? "spawned away from a village, so the bell hint is queued" : "spawned in a village, so no bell hint");
    }

    /**
     * Sending a zero-duration packet clears any prompt already on screen. It is sent even when no
     * hint is pending.
     */
    public static void cancelHint(ServerPlayer player) {
        pendingHint.remove(player.getUUID());
        ModNetwork.sendTo(player, new SpawnHintPacket(0));
    }

    // ── Late-bell hint (one-shot, cancellable) ────────────────────────────────────────────

    /** Player UUID → their pos at login. Drained when the hint fires or is cancelled. */
    private static final Map<UUID, Vec3> pendingHint
            = new HashMap<>();

    /** Squared distance the player must move away from the login position to fire the hint. */
    private static final double MOVE_TRIGGER_SQR = 1.0;

    /** How long the HUD prompt stays on screen once it fires. */
    private static final int HINT_TICKS = 100;

    /**
     * "Is the player spawned in/near a village?" — true if a {@code village}-tagged structure
     * is present at their feet, or a meeting-point POI is nearby. Used to suppress the bell hint.
     */
    private static boolean inVillage(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The POI search covers a 48-block square around the feet, which is 3 chunks in each
        // direction.
        BlockPos pos = player.blockPosition();
        // Cheap primary check: in a village structure.
        if (level.structureManager().getStructureWithPieceAt(pos,
                StructureTags.VILLAGE).isValid()) return true;
        // Fallback for villages the structure check misses: a meeting-point POI within ~3 chunks.
        return level.getPoiManager().getInSquare(
                h -> h.is(PoiTypes.MEETING), pos, 48,
                PoiManager.Occupancy.ANY).findAny().isPresent();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The map lives only in memory, so a hint that has not fired is dropped on logout and
        // never shown in a later session.
        pendingHint.remove(event.getEntity().getUUID());
    }

    /** Bell placed by the player → cancel the hint silently. */
    @SubscribeEvent
    public static void onBellPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only bells placed by server players cancel the hint. Other placers are ignored.
        if (!event.getPlacedBlock().is(Blocks.BELL)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The player just put a bell down themselves — drop the pending hint and clear any
        // HUD prompt that might already be on screen.
        pendingHint.remove(player.getUUID());
        // This is sent even if the hint already fired, so a prompt still on screen is cleared as
        // well.
        ModNetwork.sendTo(player, new SpawnHintPacket(0));
    }

    /** Player movement past threshold → send the HUD prompt. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // After the entry is removed, this is null, so the hint fires at most once per login.
        Vec3 from = pendingHint.get(player.getUUID());
        if (from != null
                && player.distanceToSqr(from.x, from.y, from.z) > MOVE_TRIGGER_SQR) {
            // The entry is removed before sending, so the next tick cannot send the hint a second
            // time.
            pendingHint.remove(player.getUUID());
            ModNetwork.sendTo(player, new SpawnHintPacket(HINT_TICKS));
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] bell hint sent to {} (first movement).",
                    player.getGameProfile().getName());
        }

        // Hostile enforcement runs for every player, whether or not a hint is pending.
        if (!Config.playerIsHostile()) return;
        // This uses the player's own tick counter, so each player is checked once per 20 of their
        // ticks.
        if (player.tickCount % 20 != 0) return; // every second
        enforceHostile(player);
    }

    private static void enforceHostile(ServerPlayer player) {
        // Hostile mode: vanilla Hero is stripped in favour of the custom Enemy effect.
        if (player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) {
            player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);
        }
        var enemy = ModEffects.ENEMY_OF_THE_VILLAGE;
        // Re-apply only when missing — the duration is "infinite" so we don't need to renew.
        if (!player.hasEffect(enemy)) {
            // Integer.MAX_VALUE duration at amplifier 0, with ambient false, particles hidden and
            // the HUD icon shown.
            player.addEffect(new MobEffectInstance(
                    enemy, Integer.MAX_VALUE, 0, false, false, true));
        }
    }
}
