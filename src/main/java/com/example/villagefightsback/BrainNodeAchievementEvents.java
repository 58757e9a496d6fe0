package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Brain-node advancement triggers (server side): every 40 ticks, players near a
 * registered brain node get its stage trigger and the "emerald party" and
 * "overpopulation" advancements for the emerald mobs around it.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class BrainNodeAchievementEvents {

    private BrainNodeAchievementEvents() {}

    private static final double RANGE = 96.0;
    private static final double RANGE_SQR = RANGE * RANGE;
    private static final int PARTY_COUNT = 10;
    private static final int OVERPOPULATION_COUNT = 50;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Runs once every 40 server ticks. There is no server before startup or after shutdown.
        if (server == null || server.getTickCount() % 40 != 0) return;
        BrainNodeData data = BrainNodeData.get(server);
        // With no nodes registered, the tick ends before any profiling sample is taken.
        if (data.blocks().isEmpty()) return;
        long profileStart = ModProfiler.now();

        for (GlobalPos gp : data.blocks()) {
            // Only players in the node's dimension and within RANGE of it are credited.
            List<ServerPlayer> near = new ArrayList<>();
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // The dimension is checked first; positions in different dimensions are not
                // comparable.
                if (!gp.dimension().equals(player.level().dimension())) continue;
                if (gp.pos().distToCenterSqr(player.getX(), player.getY(), player.getZ()) > RANGE_SQR) continue;
                near.add(player);
            }
            // Mobs are counted only for nodes with at least one player near, which avoids an
            // entity scan for the rest.
            if (near.isEmpty()) continue;

            int stage = data.econ(gp).getLevel();
            int emeralds = countEmeraldUnits(server, gp);
            for (ServerPlayer player : near) {
                // Stage 0 fires no stage trigger.
                if (stage > 0) ModTriggers.BRAIN_NODE_STAGE.get().trigger(player, stage);
                if (emeralds >= PARTY_COUNT) Achievements.award(player, "brain_node/emerald_party");
                // Both thresholds are checked, so 50 or more mobs award both advancements.
                if (emeralds >= OVERPOPULATION_COUNT) Achievements.award(player, "brain_node/overpopulation");
            }
        }
        ModProfiler.add("brain_node.advancements", profileStart);
    }

    /** Number of emerald-faction mobs in a box reaching RANGE out from the node. */
    private static int countEmeraldUnits(MinecraftServer server, GlobalPos gp) {
        ServerLevel level = server.getLevel(gp.dimension());
        if (level == null) return 0;
        // The cube extends 96 blocks each way from the block, 193 wide. Its corners reach past the
        // spherical range used for players.
        AABB box = new AABB(gp.pos()).inflate(RANGE);
        // Only entities in loaded chunks are returned, so mobs in unloaded chunks are not counted.
        return level.getEntitiesOfClass(Mob.class, box, Factions::isEmerald).size();
    }
}
