package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Moves the world's DEFAULT spawn to the nearest village. On every {@link ServerStartedEvent} we locate
 * the nearest village structure to the overworld's current spawn and move the world spawn onto its
 * surface. Gated by {@link Config#playerSpawnInVillage()}. */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class SpawnInVillage {

    private SpawnInVillage() {}

    /** Search radius in CHUNKS (16 blocks each) for the nearest mapped village. */
    private static final int SEARCH_CHUNKS = 100;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!Config.playerSpawnInVillage()) return;
        ServerLevel overworld = event.getServer().overworld();
        // Runs on every start, so later starts search from the spawn this method already moved.
        BlockPos from = overworld.getSharedSpawnPos();

        // 100 chunks is a radius of 1600 blocks.
        BlockPos village = overworld.findNearestMapStructure(StructureTags.VILLAGE, from, SEARCH_CHUNKS, false);
        if (village == null) {
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] no village within {} chunks of spawn; leaving spawn as-is.", SEARCH_CHUNKS);
            return;
        }

        // Drop onto the village's surface column so players don't spawn buried or mid-air.
        int y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, village.getX(), village.getZ());
        BlockPos spawn = new BlockPos(village.getX(), y, village.getZ());
        // Angle 0 is the facing players get at the default spawn.
        overworld.setDefaultSpawnPos(spawn, 0.0F);  // the DEFAULT world spawn
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] world spawn set to village at {}.", spawn);
    }
}
