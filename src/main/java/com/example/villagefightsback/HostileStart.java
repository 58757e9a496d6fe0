package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Hostile start: on a player's first overworld login in a difficulty that places a brain node at
 * spawn, the starter bell is taken back, a countdown is shown and then a village brain node is placed
 * 18-22 blocks from the player.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class HostileStart {
    // Flag in the player's PlayerPersisted data, so the node is only placed once.
    private static final String NBT_NODE_PLACED = "vgun_hostile_start_node";
    // How far from spawn the node rises at, and how long the warning counts down before it does.
    private static final int MIN_DIST = 18;
    /**
     * Distances from MIN_DIST to MAX_DIST, both inclusive.
     */
    private static final int MAX_DIST = 22;
    /**
     * In seconds: one message every 20 ticks.
     */
    private static final int COUNTDOWN = 10;
    /**
     * 24 tries at 15 degrees each cover the full 360 degrees.
     */
    private static final int TRIES = 24;

    private HostileStart() {}

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) apply(player);
    }

    public static void apply(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server != null) {
            WorldModeData data = WorldModeData.getExisting(server);
            // World still waiting on setup: don't start the clock yet.
            if (data != null && data.holdForSetup(server)) return;
        }
        // Only difficulties that place a brain node at spawn.
        if (!Difficulty.current().placesBrainNodeAtSpawn()) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;
        // A missing compound comes back as a new, unattached tag, so it is written back at the
        // next step to keep the flag.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        if (persisted.getBoolean(NBT_NODE_PLACED)) return;
        // The flag is set before any spot is searched for. A failed search, or a countdown dropped
        // later, is never retried on a later login.
        persisted.putBoolean(NBT_NODE_PLACED, true);
        player.getPersistentData().put("PlayerPersisted", persisted);
        // Take back the starter bell.
        takeBackStarterBell(player);
        // Cancel the pending starting-items hint.
        StartingItems.cancelHint(player);
        BlockPos spot = findRingSpot(level, player.blockPosition());
        if (spot == null) {
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] no usable brain node spot {}-{} blocks from {}'s spawn; none placed.",
                    MIN_DIST, MAX_DIST, player.getGameProfile().getName());
            return;
        }
        // The first number shows 20 ticks from now. "10" down to "1" follow one second apart, and
        // the node is placed on the eleventh step, about 11 seconds after apply.
        PENDING.add(new Countdown(player.getUUID(), level.dimension(), spot, COUNTDOWN,
                level.getGameTime() + 20));
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] {} difficulty: brain node will rise at {} in {}s for {}.",
                Difficulty.current().title(), spot, COUNTDOWN, player.getGameProfile().getName());
    }

    /** One player's node, waiting out its warning. */
    private record Countdown(UUID player, ResourceKey<Level> dim,
                             BlockPos spot, int left, long nextTick) {}

    private static final List<Countdown> PENDING = new ArrayList<>();

    /** Tick the countdowns. The node only becomes a block on the count of zero. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // Survivors go into a new list that replaces PENDING afterwards, so PENDING is never
        // changed while it is being iterated.
        List<Countdown> next = new ArrayList<>();
        for (Countdown countdown : PENDING) {
            ServerLevel level = server.getLevel(countdown.dim());
            ServerPlayer target = server.getPlayerList().getPlayer(countdown.player());
            // The flag is already set, so a countdown dropped here never starts again.
            if (level == null || target == null) continue; // level or player gone: countdown dropped
            if (level.getGameTime() < countdown.nextTick()) { next.add(countdown); continue; }
            if (countdown.left() > 0) {
                target.displayClientMessage(Component.literal(String.valueOf(countdown.left()))
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
                next.add(new Countdown(countdown.player(), countdown.dim(), countdown.spot(),
                        countdown.left() - 1, level.getGameTime() + 20));
            } else {
                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(countdown.spot(), ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
                target.displayClientMessage(Component.literal("The village is here.")
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
                TheVillageFightsBack.LOGGER.info("[The Village Fights Back] brain node risen at {} for {}.",
                        countdown.spot(), target.getGameProfile().getName());
            }
        }
        PENDING.clear();
        PENDING.addAll(next);
    }

    /** Remove one bell from the player's inventory. */
    private static void takeBackStarterBell(ServerPlayer player) {
        // Shrinks the first bell stack found by one. With no bell, nothing happens.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.BELL)) {
                stack.shrink(1);
                return;
            }
        }
    }

    /**
     * A random ground spot 18-22 blocks from spawn, or null if none of the tried angles gives a
     * placeable spot. Angles are tried in an order seeded from the world seed and spawn position.
     */
    private static BlockPos findRingSpot(ServerLevel level, BlockPos around) {
        List<Integer> angles = new ArrayList<>();
        // Angles 0, 15, ... 345.
        for (int i = 0; i < TRIES; i++) angles.add(i * 15); // every 15 degrees
        // The order is seeded from the world seed XOR the packed spawn position, so it repeats for
        // the same spawn. The distance comes from level.random and does not repeat.
        Collections.shuffle(angles,
                new Random(level.getSeed() ^ around.asLong()));
        for (int angle : angles) {
            double rad = Math.toRadians(angle);
            // nextInt(5) gives 18 to 22 inclusive.
            int dist = MIN_DIST + level.random.nextInt(MAX_DIST - MIN_DIST + 1);
            // For example, angle 90 and distance 20 give x + 0 and z + 20.
            int x = around.getX() + (int) Math.round(Math.cos(rad) * dist);
            int z = around.getZ() + (int) Math.round(Math.sin(rad) * dist);
            // The surface height ignores leaves.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            // A rejected spot returns null and the next angle is tried.
            BlockPos candidate = BrainNodeEvents.placeableNodeSpot(level, surface);
            if (candidate != null) return candidate;
        }
        return null;
    }
}
