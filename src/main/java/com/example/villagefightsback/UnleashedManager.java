package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.ScreenShakePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = TheVillageFightsBack.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class UnleashedManager {

    private UnleashedManager() {}

    /** Villagers within this many blocks of a brain node keep it alive. */
    private static final double VILLAGER_RADIUS = 64.0;
    /** Screen-shake radius in blocks (48² = 2304). */
    private static final double SHAKE_RADIUS = 48.0;

    /** Villager count per node at the previous sample. */
    private static final Map<GlobalPos, Integer> LAST_COUNT = new HashMap<>();
    /** Consecutive empty samples per node since villagers were last seen. */
    private static final Map<GlobalPos, Integer> ZERO_STREAK = new HashMap<>();
    /** How many consecutive empty samples expire a node — 3 × 40 ticks = 6 s grace. */
    private static final int ZERO_SAMPLES_REQUIRED = 3;

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // 40 ticks is 2 seconds at 20 ticks per second.
        if (server == null || server.getTickCount() % 40 != 0) return; // every 2s

        long prof = ModProfiler.now();
        BrainNodeData data = BrainNodeData.get(server);
        // Looping over a copy keeps the loop valid if the node set changes while node blocks are
        // removed below.
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            // An unloaded node's streak is reset, but its last count is kept.
            if (level == null || !level.isLoaded(gp.pos())) { ZERO_STREAK.remove(gp); continue; }
            // The box reaches 64 blocks along each axis from the node (a cube, not a sphere).
            // Emeraldger entities never count.
            int count = level.getEntitiesOfClass(Villager.class, new AABB(gp.pos()).inflate(VILLAGER_RADIUS),
                    v -> v.isAlive() && !(v instanceof EmeraldgerEntity)).size();
            Integer prev = LAST_COUNT.get(gp);
            if (count > 0) {
                ZERO_STREAK.remove(gp); // villagers here: node safe
            } else if (prev != null && prev > 0) {
                // Continue skips updating LAST_COUNT, so prev stays above 0 during the streak.
                // Empty samples 1 and 2 continue; the third reaches 3 and removes the block.
                if (ZERO_STREAK.merge(gp, 1, Integer::sum) < ZERO_SAMPLES_REQUIRED) continue;
                ZERO_STREAK.remove(gp);
                // the villagers are gone: the node is removed
                level.removeBlock(gp.pos(), false);
            }
            LAST_COUNT.put(gp, count);
        }
        ModProfiler.add("boss.manager", prof);
    }

    /** The final corruption: when a node expires, the boss erupts from it. */
    public static void summonBoss(ServerLevel sl, BlockPos pos) {
        // the config can disable the spirit spawn
        if (!Config.spawnSpiritOnDefeat()) return;
        var boss = ModEntities.UNLEASHED_BRAIN_NODE.get().create(sl);
        // create may return null; in that case nothing spawns and no title or message is sent.
        if (boss == null) return;
        // Centred on the block, with a random yaw from 0 to 360.
        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, sl.random.nextFloat() * 360.0f, 0);
        boss.finalizeSpawn(sl, sl.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        sl.addFreshEntity(boss);

        // "Prepare..." title + big shake for nearby players
        var prepare = Component.literal("Prepare...")
                .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD);
        for (ServerPlayer p : sl.players()) {
            // Squared comparison: more than 2304 (48²) means out of range.
            if (p.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) > SHAKE_RADIUS * SHAKE_RADIUS) continue;
            ModNetwork.sendTo(p,
                    new ScreenShakePacket(1.3f, 70));
            // Fade in 10, stay 50 and fade out 20 ticks. Timings are sent before the title text.
            p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
            p.connection.send(new ClientboundSetTitleTextPacket(prepare));
        }
        // The chat message goes to every player in the level, regardless of distance.
        sl.players().forEach(pl -> pl.displayClientMessage(Component.literal(
                "§5A Vindictive Village Spirit has risen. You failed to protect the village."), false));
    }

    /** Shake the screen for players within {@link #SHAKE_RADIUS} of {@code center}. */
    public static void shakeNearby(ServerLevel sl, Entity center,
                                    float intensity, int durationTicks) {
        for (ServerPlayer p : sl.players()) {
            if (p.distanceToSqr(center.getX(), center.getY(), center.getZ()) > SHAKE_RADIUS * SHAKE_RADIUS) continue;
            ModNetwork.sendTo(p,
                    new ScreenShakePacket(intensity, durationTicks));
        }
    }

    // ── mob-mob behaviours for the infected ──────────────────────────────────────────────

    /** Infected entities never target other infected entities. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity self = event.getEntity();
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // A null target means the mob is clearing its target, and that is never cancelled.
        if (target == null) return;
        if (Factions.isInfected(self) && Factions.isInfected(target)) event.setCanceled(true);
    }

    /** Infected friendly fire is off; explosions deal only 10% damage to the infected. */
    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return; // server-only
        if (!Factions.isInfected(victim)) return;
        var src = event.getSource().getEntity();
        // Damage caused by any infected entity to an infected one is cancelled completely,
        // explosions included.
        if (src != null && Factions.isInfected(src)) { event.setCanceled(true); return; }
        // Only explosions from non-infected sources get here, for example 20 damage becomes 2.
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) event.setAmount(event.getAmount() * 0.1f);
    }

    /** Kills by the Unleashed Brain Node of anything but players, infected, emerald or limbo mobs:
     *  when the boss can make a guard, the death is cancelled and the victim is handed to the boss;
     *  otherwise the kill is just counted. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return; // server-only
        // Only deaths credited to the Unleashed Brain Node are handled.
        if (!(event.getSource().getEntity() instanceof UnleashedBrainNodeEntity boss)) return;
        if (victim instanceof Player) return;
        if (Factions.isInfected(victim)) return;
        if (Factions.isEmerald(victim)) return;
        if (Factions.isLimbo(victim)) return;
        if (boss.canMakeGuard()) {
            // Cancelling stops normal death handling; discard then removes the victim, and it
            // never counts as a death.
            event.setCanceled(true);
            boss.onDirectKill(victim);
            victim.discard();
        } else {
            // When no guard can be made, the death goes ahead normally and is only counted.
            boss.registerKill();
        }
    }
}
