package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The green house TNT. When placed, it schedules an explosion effect for the next tick and builds a
 * tower with house loot at its own position.
 *
 * <p>The tower variant is rolled at place time: 40% the plain tower, 40% the stone variant and 20%
 * the deepslate variant.</p>
 */
public class GreenTntBlock extends Block {
    private static final ResourceLocation TOWER = TheVillageFightsBack.id("village_tower_fix");
    private static final ResourceLocation TOWER_STONE = TheVillageFightsBack.id("village_tower_fix_stone");
    private static final ResourceLocation TOWER_DEEPSLATE = TheVillageFightsBack.id("village_tower_fix_deepslate");
    private static final ResourceLocation LOOT = TheVillageFightsBack.id("chests/basic_house");

    public GreenTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState,
                        boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // On the client only the super call runs; the tower is built on the server alone.
        if (!(level instanceof ServerLevel sl)) return;
        // Immutable copy, because the lambda runs a tick later.
        final BlockPos at = pos.immutable();
        // A roll from 0 to 99: 0-39 gives the plain tower, 40-79 the stone one and 80-99 the
        // deepslate one.
        int roll = sl.random.nextInt(100);
        final ResourceLocation tower = roll < 40 ? TOWER : (roll < 80 ? TOWER_STONE : TOWER_DEEPSLATE);
        // The variant is fixed now, at place time, and the lambda builds whatever was rolled.
        HouseBuildManager.detonateNextTick(sl, at, () -> {
            sl.playSound(null, at, SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.BLOCKS, 2.0f, 0.8f);
            sl.sendParticles(ParticleTypes.EXPLOSION, at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5,
                    10, 2.0, 2.0, 2.0, 0.0);
            HousePlacer.place(sl, at, Rotation.NONE, tower, LOOT);
        });
    }
}
