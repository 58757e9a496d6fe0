package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The barracks: musters a squad of guards every spawn period, one a second. */
public class BarracksNodeBlock extends AbstractNodeBlock {
    /** Guards in one muster. */
    private static final int SQUAD = 4;

    public BarracksNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void spawnPayload(ServerLevel level, BlockPos pos, int stage) {
        // Spawning is handed to the scheduler with the node's stage and the SQUAD size, rather
        // than done here.
        NodeSpawnScheduler.scheduleGuards(level, pos, stage, SQUAD);
    }
}
