package com.example.villagefightsback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Reputation SOURCES — every way a player's reputation ({@link ReputationData}) moves. Each source is a
 * labelled constant and a gated handler.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ReputationEvents {

    private ReputationEvents() {}

    // ---------------------------------------------------------------------
    // The point values.
    // ---------------------------------------------------------------------

    public static final int TRADE = 2;
    public static final int THREAT_KILL = 5;
    public static final int HIT_ALLY = -20;

    /** The price of killing a villager or guard. */
    public static final int KILL_VILLAGER = -60;
    /** Stealing a stack. */
    public static final int STEAL_STACK = -10;

    /** Mining a protected block near a brain node. */
    public static final int MINE_BLOCK = -50;
    /** Breaking a protected village container. */
    public static final int BREAK_CHEST = -50;
    /** The hero level from which breaking village containers costs nothing. */
    public static final int CHEST_HERO_LEVEL = 1;
    /** The hero level from which mining protected blocks costs nothing. */
    public static final int MINING_HERO_LEVEL = 5;

    private static boolean isProtectedBlock(BlockState state) {
        return state.is(Blocks.IRON_BLOCK)
                || state.is(Blocks.GOLD_BLOCK)
                || state.is(Blocks.DIAMOND_BLOCK)
                || state.is(Blocks.EMERALD_BLOCK);
    }

    /** A player's current hero level (0..{@link ReputationData#MAX_HERO}). */
    public static int heroLevel(ServerPlayer player) {
        ReputationData rep = ReputationData.get(player.serverLevel().getServer());
        return ReputationData.heroLevel(rep.get(player.getUUID()));
    }

    // ---------------------------------------------------------------------
    // Sources.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onTrade(TradeWithVillagerEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        ReputationData.get(p.serverLevel().getServer()).add(p, TRADE, "traded");
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // getEntity is the damage's causing entity, so projectile kills count for the shooter too.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        LivingEntity dead = event.getEntity();
        if (dead instanceof Player) return; // player kills don't touch reputation

        ReputationData rep = ReputationData.get(killer.serverLevel().getServer());
        // Infected allies skip the penalty and fall through to the threat check. Non-infected
        // allies that are neither villagers nor guards change nothing.
        if (VillageEvents.isVillageAlly(dead) && !Factions.isInfected(dead)) {
            if (dead instanceof Villager || Factions.isGuard(dead))
                rep.add(killer, KILL_VILLAGER, "killed a villager");
            return;
        }
        // killing a village threat counts for reputation
        if (Factions.isVillageThreat(dead)) {
            rep.add(killer, THREAT_KILL, "killed " + shortName(dead));
        }
    }

    @SubscribeEvent
    public static void onHitAlly(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer p)) return;
        if (!Factions.isVillage(event.getEntity())) return;
        // Every incoming damage event costs HIT_ALLY, so several hits in a row each cost 20.
        ReputationData.get(p.serverLevel().getServer()).add(p, HIT_ALLY, "hit " + shortName(event.getEntity()));
    }

    /** Short, chat-line-safe mob name (type description, truncated to 14 characters). */
    static String shortName(LivingEntity e) {
        String n = e.getType().getDescription().getString();
        return n.length() > 14 ? n.substring(0, 14) : n;
    }

    // ---------------------------------------------------------------------
    // Block-protection rules.
    // ---------------------------------------------------------------------

    /** Warns a player below Hero V who starts mining a protected block (iron/gold/diamond/emerald) near a brain node. */
    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (p.getAbilities().instabuild) return; // creative is exempt
        BlockState state = level.getBlockState(event.getPos());
        if (!isProtectedBlock(state)) return;
        if (!VillageChestProtection.withinBrainNodeRange(level, event.getPos())) return;
        // heroLevel caps at 5, so only Hero V, at 500 reputation or more, is exempt.
        if (heroLevel(p) >= MINING_HERO_LEVEL) return;
        // The true flag shows the message on the action bar. The swing itself is not cancelled.
        p.displayClientMessage(Component.literal(
                "You are not allowed to mine that before reaching Hero of the Village V!")
                .withStyle(ChatFormatting.RED), true);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (p.getAbilities().instabuild) return; // creative is exempt
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // Mining valuable blocks near the village decreases reputation, until Hero V.
        if (isProtectedBlock(state) && VillageChestProtection.withinBrainNodeRange(level, pos)
                && heroLevel(p) < MINING_HERO_LEVEL) {
            ReputationData.get(level.getServer()).add(p, MINE_BLOCK, "mined village metal");
            return;
        }

        // Chests/barrels: only below hero I.
        if (VillageChestProtection.isProtectedContainer(level, pos) && heroLevel(p) < CHEST_HERO_LEVEL) {
            ReputationData.get(level.getServer()).add(p, BREAK_CHEST, "broke a village chest");
        }
    }

    /** Striking a brain node costs {@link #NODE_MINING_PENALTY}, at most once per player per in-game day. */
    public static void onMinedBrainNode(ServerPlayer player) {
        if (player.getAbilities().instabuild) return;
        // The day key follows overworld day time, so setting time back can block a charge until
        // that day comes round again.
        long day = player.serverLevel().getServer().overworld().getDayTime() / 24_000L;
        Long last = lastNodeSwingDay.get(player.getUUID());
        if (last != null && last == day) return;
        lastNodeSwingDay.put(player.getUUID(), day);
        // From 0 this lands at -500, which is at once at or below ENEMY_AT and NIGHTMARE_AT.
        ReputationData.get(player.serverLevel().getServer()).add(player, NODE_MINING_PENALTY, "struck the brain node");
    }

    /** Striking a village node costs {@link #NODE_BLOCK_PENALTY} every time. */
    public static void onMinedVillageNode(ServerPlayer player) {
        if (player.getAbilities().instabuild) return;
        ReputationData.get(player.serverLevel().getServer()).add(player, NODE_BLOCK_PENALTY, "struck a village node");
    }

    /** The in-game day each player last paid for striking a brain node. */
    private static final Map<UUID, Long> lastNodeSwingDay =
            new HashMap<>();

    /** The price of striking a brain node. */
    public static final int NODE_MINING_PENALTY = -500;
    /** The price of striking a village node. */
    public static final int NODE_BLOCK_PENALTY = -50;

    /** On respawn after death, let {@link ReputationData#onDeath} clear negative reputation. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return; // only on death, not dimension change
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        ReputationData.get(p.serverLevel().getServer()).onDeath(p);
    }
}
