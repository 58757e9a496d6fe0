package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The lure tower: a wall defender turret stands on it above its powder-snow and lava trap. */
public class LureTowerNodeBlock extends AbstractNodeBlock {
    public LureTowerNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void spawnPayload(ServerLevel level, BlockPos pos, int stage) {
        // The stage goes to NodeSpawns unchanged, and the defender is placed above the node.
        NodeSpawns.spawnWallDefenderAbove(level, pos, stage);
    }
}
