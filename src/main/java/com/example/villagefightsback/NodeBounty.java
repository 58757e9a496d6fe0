package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The Brain Node's peaceful-mode bounty hunt. Only in PEACEFUL (or
 * NEUTRAL) does the Node offer it: pick the player with the best
 * reputation near itself, pick the biggest threat near it of at least 75
 * MaxHP, and send that player after it: "Kill [entity] at these coords to
 * get [maxHP] reputation points! You have 10 minutes".
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class NodeBounty {

    private NodeBounty() {}

    /** How far around the Node the threat and the hunter are scouted. */
    private static final double RADIUS = 100.0;
    /** Only threats at least this strong are posted. */
    private static final double MIN_MAX_HP = 75.0;
    /** The hunt's deadline (10 minutes). */
    private static final int DEADLINE_TICKS = 20 * 60 * 10;

    /** One open bounty per node. */
    private record Bounty(UUID hunter, String hunterName, UUID target, String targetName,
                          int reward, long expiresAt) {}

    /**
     * Open bounties are kept in memory only, one per node.
     */
    private static final Map<GlobalPos, Bounty> ACTIVE = new HashMap<>();

    /**
     * Try to post a bounty at this node. A no-op outside PEACEFUL/NEUTRAL,
     * while a hunt is already open here, when the Node's chunk isn't loaded,
     * with a General Darius near the Node, or with nobody suitable.
     */
    public static void offer(ServerLevel level, GlobalPos node) {
        Difficulty d = Difficulty.current();
        if (d != Difficulty.PEACEFUL && d != Difficulty.NEUTRAL) return;
        if (ACTIVE.containsKey(node)) return;
        BlockPos brain = node.pos();
        // An unloaded node chunk means no bounty.
        if (!level.isLoaded(brain)) return;

        // Skip while a General Darius is near the Node.
        if (!noDariusNear(level, brain)) return;

        ServerPlayer hunter = pickHunter(level, brain);
        if (hunter == null) return;
        LivingEntity target = GeneralDariusEntity.biggestThreatNear(level, brain, RADIUS, MIN_MAX_HP);
        if (target == null) return; // nothing worth the prize here right now
        // The reward is max health truncated. For example, 80.5 HP pays 80 points.
        int reward = (int) target.getMaxHealth();
        // The coordinates are where the target stood when posted; it may wander off.
        BlockPos at = target.blockPosition();

        ACTIVE.put(node, new Bounty(hunter.getUUID(), hunter.getGameProfile().getName(),
                target.getUUID(), target.getType().getDescription().getString(),
                reward, level.getGameTime() + DEADLINE_TICKS));
        broadcast(level, Component.literal(hunter.getGameProfile().getName() + ", the mighty Brain Node will offer you a chance to prove you're worthy. Kill " + target.getType().getDescription().getString() + " at " + at.getX() + ", " + at.getY() + ", " + at.getZ() + " to get " + reward + " reputation points! You have 10 minutes.")
                .withStyle(ChatFormatting.GREEN));
    }

    /** The player with the best reputation near the Node (ties broken at random). */
    private static ServerPlayer pickHunter(ServerLevel level, BlockPos brain) {
        ReputationData rep = ReputationData.get(level.getServer());
        List<ServerPlayer> best = new ArrayList<>();
        int bestRep = Integer.MIN_VALUE;
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            // The squared distance is compared against 100², a sphere including height.
            if (p.blockPosition().distSqr(brain) > RADIUS * RADIUS) continue;
            int r = rep.get(p.getUUID());
            // An outlaw (<= -100) isn't offered a bounty.
            if (r <= ReputationData.ENEMY_AT) continue;
            if (r > bestRep) { bestRep = r; best.clear(); best.add(p); }
            else if (r == bestRep) best.add(p);
        }
        if (best.isEmpty()) return null;
        // A random pick among players tied at the top score.
        return best.get(level.getRandom().nextInt(best.size()));
    }

    /** True when no Darius is within the Node's reach. */
    private static boolean noDariusNear(ServerLevel level, BlockPos brain) {
        // This is a box 100 blocks out on every axis, so the Darius check reaches corners the
        // hunter sphere doesn't.
        return level.getEntitiesOfClass(GeneralDariusEntity.class,
                new AABB(brain).inflate(RADIUS)).isEmpty();
    }

    /**
     * A bounty target died: the bounty closes. If the hunter killed it, pay
     * out; otherwise announce that the hunter didn't.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (ACTIVE.isEmpty()) return;
        UUID dead = event.getEntity().getUUID();
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        // The loop iterates a copy because entries are removed inside it.
        for (var e : new ArrayList<>(ACTIVE.entrySet())) {
            Bounty b = e.getValue();
            if (!b.target().equals(dead)) continue;
            // Any death of the target closes its bounty, whoever caused it.
            ACTIVE.remove(e.getKey());
            // Only a kill credited to the hunter in person pays. A kill by another player, a mob
            // or no entity doesn't.
            boolean byHunter = event.getSource().getEntity() instanceof ServerPlayer killer
                    && killer.getUUID().equals(b.hunter());
            if (!byHunter) {
                broadcast(level, Component.literal(b.hunterName() + " did not kill "
                        + b.targetName()).withStyle(ChatFormatting.GRAY));
                continue;
            }
            // byHunter has already shown the source is a ServerPlayer.
            ServerPlayer hunter = (ServerPlayer) event.getSource().getEntity();
            ReputationData.get(level.getServer()).add(hunter, b.reward(),
                    "bounty: " + b.targetName());
            broadcast(level, Component.literal(b.hunterName() + " kills " + b.targetName()
                    + " and collects the bounty! The Village is proud of you!")
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    /** The hunt expires: if nobody killed the named target, say so and move on. */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        for (var e : new ArrayList<>(ACTIVE.entrySet())) {
            ServerLevel level = server.getLevel(e.getKey().dimension());
            if (level == null) continue;
            Bounty b = e.getValue();
            // Each bounty is timed against its own dimension's clock. A target that vanishes
            // without dying keeps its bounty open until then.
            if (level.getGameTime() < b.expiresAt()) continue;
            ACTIVE.remove(e.getKey());
            broadcast(level, Component.literal(b.hunterName() + " did not kill "
                    + b.targetName()).withStyle(ChatFormatting.GRAY));
        }
    }

    /** Open bounties don't survive a server restart. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ACTIVE.clear();
    }

    private static void broadcast(ServerLevel level, Component message) {
        // false sends the message to chat, not the action bar.
        level.getServer().getPlayerList().broadcastSystemMessage(message, false);
    }
}
