package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Blue TNT: place it and it houses itself.
 *
 * Once placed, it builds a random house on its own spot, or nearby if that
 * spot is blocked, and spends itself either way.
 */
public class BlueTntBlock extends Block {

    /** Horizontal facing, set towards the placer; the house's door follows it. */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** Fuse length in ticks. */
    public static final int FUSE_TICKS = 80;

    public BlueTntBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing is the opposite of the player's look direction, so the block, and the house's
        // door, face the placer.
        return defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /**
     * Arm the block: on the server, schedule the detonation for the next tick.
     */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // Clients do nothing here; only the server schedules the build.
        if (!(level instanceof ServerLevel sl)) return;

        // The facing is read now, because the state at pos may have changed by the time the
        // detonation runs.
        Direction doorFacing = state.getValue(FACING);
        // onPlace hands out a mutable pos; the detonation outlives the call.
        BlockPos at = pos.immutable();
        HouseBuildManager.detonateNextTick(sl, at, () -> detonate(sl, at, doorFacing));
    }

    /** Ring distances from the placed position to search, in order, before
     *  giving up. */
    private static final int[] RELOCATE_RADII = {6, 10, 14, 18};

    /** How far a found spot's surface may sit above or below the placed height. */
    private static final int RELOCATE_MAX_STEP = 6;

    /**
     * Build on the block's own position if possible, otherwise at a nearby
     * clear spot. The block is spent either way.
     */
    private static void detonate(ServerLevel sl, BlockPos at, Direction doorFacing) {
        // A house is picked at random on each detonation.
        ResourceLocation house = HousePlacer.HOUSES[
                sl.random.nextInt(HousePlacer.HOUSES.length)];

        // Where the house actually went, or null if nowhere. Unless the house
        // was built on the block's own spot, a leftover Blue TNT is removed.
        BlockPos spot = HousePlacer.place(sl, at, doorFacing, house) ? at : relocate(sl, at, doorFacing, house);
        // When the house went on the block's own spot, whatever the house left at that position
        // stays.
        if ((spot == null || !spot.equals(at))
                && sl.getBlockState(at).is(ModBlocks.BLUE_TNT.get())) {
            sl.removeBlock(at, false);
        }

        // The effect plays where the house went, or at the placed spot if no house was built.
        effect(sl, spot != null ? spot : at);
        if (spot == null) {
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] Blue TNT at {} found nowhere clear within {} blocks; spent without a house rather than left lying there.",
                    at, RELOCATE_RADII[RELOCATE_RADII.length - 1]);
        }
    }

    /**
     * The nearest spot with a free footprint whose surface is within
     * {@link #RELOCATE_MAX_STEP} of the placed height and where the house could
     * be placed, or null.
     */
    private static BlockPos relocate(ServerLevel sl, BlockPos from, Direction doorFacing, ResourceLocation house) {
        // Rings run nearest first, so the first successful placement is the nearest one found.
        for (int r : RELOCATE_RADII) {
            // Eight compass directions per ring.
            for (int i = 0; i < 8; i++) {
                // Steps of 45 degrees. On the ring of 6, diagonals round 4.24 to 4, giving offsets
                // such as (4, 4).
                double a = i * Math.PI / 4;
                int x = from.getX() + (int) Math.round(Math.cos(a) * r);
                int z = from.getZ() + (int) Math.round(Math.sin(a) * r);
                int y = sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // For example, with the block placed at y 70, surfaces from 64 to 76 are accepted.
                if (Math.abs(y - from.getY()) > RELOCATE_MAX_STEP) continue;

                BlockPos cand = new BlockPos(x, y, z);
                if (!ExpansionManager.footprintFree(sl, cand, 8)) continue;
                // Placement can still fail on a free footprint; the search then moves on to the
                // next candidate.
                if (HousePlacer.place(sl, cand, doorFacing, house)) return cand;
            }
        }
        return null;
    }

    private static void effect(ServerLevel sl, BlockPos at) {
        sl.playSound(null, at, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS, 2.0F, 1.0F);
        sl.sendParticles(ParticleTypes.EXPLOSION,
                at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5, 8, 1.5, 1.5, 1.5, 0.0);
    }
}
