package com.example.villagefightsback;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = TheVillageFightsBack.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class UpgradeEvents {

    private UpgradeEvents() {}

    /** Stage at which villagers and guards get the full upgrade. */
    private static final int REQUIRED_LEVEL = 3;
    /** Lowest stage that does anything: guards get the stage-2 upgrade, golems become defender golems. */
    private static final int DEFENDER_LEVEL = 2;
    /** Stage at which golems become Gigachad golems and upgraded mobs get the stage-4 upgrade. */
    private static final int GIGACHAD_LEVEL = 4;


    /** Living mobs within this radius of a brain node are considered for upgrades. */
    static double RADIUS = 100.0;
    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int INTERVAL = 100; // every 5s

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.getTickCount() % INTERVAL != 0) return;
        long prof = ModProfiler.now();
        BrainNodeData data = BrainNodeData.get(server);
        for (GlobalPos gp : data.blocks()) {
            ServerLevel level = server.getLevel(gp.dimension());
            if (level == null || !level.isLoaded(gp.pos())) continue;
            int stage = data.econ(gp).getLevel();
            // Nodes below stage 2 upgrade nothing.
            if (stage < DEFENDER_LEVEL) continue;
            // The box reaches 100 blocks along each axis.
            AABB box = new AABB(gp.pos()).inflate(RADIUS);
            // The filter keeps out entities already at the upgrade their node's stage allows, so
            // each sweep only touches those still due.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, x -> needsProcessing(x, stage))) {
                // Village golems are swapped for a new entity: a Gigachad golem from stage 4,
                // otherwise a defender golem.
                if (e instanceof IronGolem golem) {
                    if (stage >= GIGACHAD_LEVEL) {
                        // From stage 4 every non-player-built golem is converted, including
                        // defender golems.
                        VillageEvents.convertToGigachad(golem);
                    } else if (!(golem instanceof DefenderGolemEntity)) {
                        VillageEvents.convertToDefenderGolem(golem);
                    }
                    continue;
                }
                // Villagers and guards: full upgrade from stage 3 (plus the stage-4 flag from
                // stage 4); below that, guards get the stage-2 upgrade.
                if (stage >= REQUIRED_LEVEL) {
                    // The flags are set before applyUpgrade runs.
                    UpgradeState.setUpgraded(e);
                    if (stage >= GIGACHAD_LEVEL) UpgradeState.setStage4(e);
                    VillageEvents.applyUpgrade(e);
                } else {
                    // Only guards reach this branch; needsProcessing rejects every other mob below
                    // stage 3.
                    UpgradeState.setStage2(e);
                    VillageEvents.applyUpgrade(e);
                }
            }
        }
        ModProfiler.add("upgrades", prof);
    }

    /** True if {@code e} either has never been processed yet, or is due for a higher-level (or Stage-4) upgrade. */
    private static boolean needsProcessing(LivingEntity e, int stage) {
        if (!e.isAlive()) return false;
        if (Factions.isEmerald(e)) return false;
        // Golems: player-built ones and Gigachad golems are left alone.
        if (e instanceof IronGolem golem)
            return !golem.isPlayerCreated() && !(golem instanceof GigachadGolemEntity);
        if (!isUpgradable(e)) return false;
        // At stage 3 or above, an upgraded entity is revisited only once, when the stage reaches 4
        // and it lacks the stage-4 flag.
        if (stage >= REQUIRED_LEVEL) return !UpgradeState.isUpgraded(e) || (stage >= GIGACHAD_LEVEL && !UpgradeState.isStage4(e));
        // Stage 2: guards only.
        return Factions.isGuard(e) && !UpgradeState.isStage2(e);
    }

    /**
     * Gigachad golems are rejected, player-built golems are never upgraded, and villagers and
     * guards pass.
     */
    private static boolean isUpgradable(LivingEntity e) {
        // Gigachad golems are already at the top — don't re-process them
        if (e instanceof GigachadGolemEntity) return false;
        // Player-built golems are never upgraded
        if (e instanceof IronGolem golem) return !golem.isPlayerCreated();
        if (e instanceof Villager) return true;
        return Factions.isGuard(e);
    }
}
