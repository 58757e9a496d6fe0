/*
 * Every 200 server ticks, phantoms are spawned in the Limbo level: each player there rolls a
 * chance, the phantoms in a box around them are counted, and 1-2 spawn attempts run if that count
 * is below the cap. Each attempt picks a random point on a horizontal ring above the player and
 * places a phantom only if that spot is loaded and two blocks of air tall.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Spawns the custom aggressive {@link LimboPhantomEntity} around players in the
 * Limbo dimension. Every pass, each player has a chance to get 1-2 phantoms
 * nearby, unless enough phantoms are already around them.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboPhantomSpawner {
    /** Ticks between spawn passes (10s). */
    private static final int INTERVAL = 200;
    /**
     * Amount the player's bounding box grows on every side, so the count covers a box rather than
     * a sphere.
     */
    private static final double SCAN = 64.0;
    /** No spawns for a player with this many phantoms within SCAN blocks. */
    private static final int MAX_NEAR = 5;
    /** Chance per player that a pass attempts a phantom spawn. */
    private static final float CHANCE = 0.6f;

    private LimboPhantomSpawner() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Passes run on ticks 0, 200, 400 and so on.
        if (server == null || server.getTickCount() % INTERVAL != 0) return;
        ServerLevel limbo = server.getLevel(LimboDimension.LIMBO);
        if (limbo == null || limbo.players().isEmpty()) return;

        long profileStart = ModProfiler.now();
        RandomSource r = limbo.random;
        for (ServerPlayer player : limbo.players()) {
            // nextFloat lies in [0, 1), so each player passes this roll about 60% of the time.
            if (r.nextFloat() > CHANCE) continue;

            AABB near = player.getBoundingBox().inflate(SCAN);
            int nearby = limbo.getEntitiesOfClass(LimboPhantomEntity.class, near).size();
            // The cap is checked once per pass, so 4 nearby plus 2 new phantoms gives 6.
            if (nearby >= MAX_NEAR) continue;

            int toSpawn = 1 + r.nextInt(2);
            for (int i = 0; i < toSpawn; i++) trySpawn(limbo, player, r);
        }
        ModProfiler.add("limbo.phantomspawn", profileStart);
    }

    private static void trySpawn(ServerLevel limbo, ServerPlayer player, RandomSource r) {
        double ang = r.nextDouble() * Math.PI * 2;
        // Horizontal distance is 20 to 40 blocks; with ang 0 and dist 30, x lands 30 blocks east.
        double dist = 20 + r.nextDouble() * 20;
        int x = (int) (player.getX() + Math.cos(ang) * dist);
        int z = (int) (player.getZ() + Math.sin(ang) * dist);
        // Height is 6 to 23 blocks above the player's feet.
        int y = (int) (player.getY() + 6 + r.nextInt(18));
        BlockPos pos = new BlockPos(x, y, z);
        if (!limbo.isLoaded(pos)) return;
        // A failed attempt is not retried this pass.
        if (!limbo.getBlockState(pos).isAir() || !limbo.getBlockState(pos.above()).isAir()) return;

        LimboPhantomEntity ph = ModEntities.LIMBO_PHANTOM.get().create(limbo);
        if (ph == null) return;
        ph.moveTo(x + 0.5, y, z + 0.5, r.nextFloat() * 360f, 0f);
        ph.finalizeSpawn(limbo, limbo.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        limbo.addFreshEntity(ph);
    }
}
