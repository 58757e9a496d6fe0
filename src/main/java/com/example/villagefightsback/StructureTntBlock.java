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
 * "TNT"-style block that places a structure when placed: on the next tick an explosion sound and
 * particles play and the structure is built at the block's position, optionally with a loot table
 * and a floor layer offset.
 */
public class StructureTntBlock extends Block {

    /**
     * The structure id is passed unchanged to HousePlacer when the block fires.
     */
    private final ResourceLocation structure;
    /** Optional loot table handed to the structure placement. */
    private final ResourceLocation loot;
    /**
     * The two shorter constructors use 0 here.
     */
    private final int floorLayer;

    public StructureTntBlock(BlockBehaviour.Properties properties, ResourceLocation structure) {
        // No loot table: loot stays null and the floor layer is 0.
        this(properties, structure, null, 0);
    }

    public StructureTntBlock(BlockBehaviour.Properties properties, ResourceLocation structure,
                             ResourceLocation loot) {
        this(properties, structure, loot, 0);
    }

    public StructureTntBlock(BlockBehaviour.Properties properties, ResourceLocation structure,
                             ResourceLocation loot, int floorLayer) {
        super(properties);
        this.structure = structure;
        this.loot = loot;
        this.floorLayer = floorLayer;
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // On the client nothing happens; only the server schedules the build.
        if (!(level instanceof ServerLevel sl)) return;
        // An immutable copy is used because the lambda runs a tick later and pos may be a mutable
        // position that changes by then.
        BlockPos at = pos.immutable();

        // detonate on the next tick via the house build manager
        HouseBuildManager.detonateNextTick(sl, at, () -> {
            // explosion effects, then the structure itself
            sl.playSound(null, at, SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.BLOCKS, 2.0f, 0.9f);
            // 8 explosion particles, centred on the block, spread 1.5 on each axis, with speed 0.
            sl.sendParticles(ParticleTypes.EXPLOSION,
                    at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5, 8, 1.5, 1.5, 1.5, 0.0);
            // Structures are always placed unrotated.
            HousePlacer.place(sl, at, Rotation.NONE, structure, loot, floorLayer);
        });
    }
}
