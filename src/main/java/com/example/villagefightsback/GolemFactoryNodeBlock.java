/*
 * A node block whose only behaviour of its own is spawnPayload. That method takes the level, the
 * block's position and a stage number, and passes all three straight to NodeSpawns.spawnGolem.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The iron golem factory: an iron golem every spawn period. */
public class GolemFactoryNodeBlock extends AbstractNodeBlock {
    public GolemFactoryNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void spawnPayload(ServerLevel level, BlockPos pos, int stage) {
        NodeSpawns.spawnGolem(level, pos, stage);
    }
}
