package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Queues structure placements and places them a few blocks per server tick —
 * the animation that makes houses appear to be built instead of popping in.
 *
 * <p>Blocks are placed in the order they were submitted; once all are in, the
 * structure's entities are spawned. {@link #isDeferred} tells callers which
 * fragile "dependent" blocks should go at the end of that order. Also runs
 * TNT detonations queued for the next tick.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class HouseBuildManager {

    private HouseBuildManager() {}

    /** Blocks placed per server tick while animating. */
    private static final int BLOCKS_PER_TICK = 3;
    /**
     * Placement flags: 18 = UPDATE_CLIENTS (2) | UPDATE_KNOWN_SHAPE (16). Each
     * block is sent to clients, but no neighbour shape updates run while the
     * structure is only partly built.
     */
    static final int FLAGS = 18;
    /** Structures currently being built. */
    private static final List<BuildJob> JOBS = new ArrayList<>();

    /** A detonation scheduled for the next tick. */
    private record PendingTnt(ServerLevel level, BlockPos pos, Runnable detonate) {}

    /** Detonations awaiting their tick — see {@link #detonateNextTick}. */
    private static final List<PendingTnt> DETONATIONS = new ArrayList<>();

    /**
     * Run a detonation ({@code detonate}) at {@code pos} on the next server tick,
     * provided the chunk at {@code pos} is still loaded then.
     */
    public static void detonateNextTick(ServerLevel level, BlockPos pos, Runnable detonate) {
        // immutable() keeps a caller's reused mutable position from shifting the queued one.
        DETONATIONS.add(new PendingTnt(level, pos.immutable(), detonate));
    }

    /** One block to place: position, state, optional block-entity NBT, and defer flag. */
    public record Placement(BlockPos pos, BlockState state, CompoundTag nbt, boolean deferred) {}

    /** Queue a structure for animated placement (no-op if it has no blocks and no entities). */
    public static void submit(ServerLevel level, List<Placement> order, ResourceLocation loot, List<CompoundTag> entities) {
        if (!order.isEmpty() || !entities.isEmpty()) {
            // order and entities are kept by reference, not copied, so the caller must not change
            // them afterwards.
            JOBS.add(new BuildJob(level, order, loot, entities));
        }
    }

    /**
     * True if a detonation is queued, or a build job's first placement lies,
     * within {@code radius} blocks of {@code center} in {@code level}.
     */
    public static boolean hasPendingNear(ServerLevel level, BlockPos center, double radius) {
        // Comparing squared distances avoids a square root.
        double r2 = radius * radius;
        for (PendingTnt d : DETONATIONS) {
            if (d.level() == level && d.pos().distSqr(center) <= r2) return true;
        }
        for (BuildJob j : JOBS) {
            // A job is judged only by its first placement, even after later blocks are in. A job
            // with an empty order is never reported.
            if (j.level == level && !j.order.isEmpty()
                    && j.order.get(0).pos().distSqr(center) <= r2) return true;
        }
        return false;
    }

    /**
     * True if a block should be placed at the END of the build: blocks that hang
     * on, stand on or lean against a neighbour (torches, lanterns, ladders, doors,
     * rails, signs, plants, carpets, ...) or that fall or slip without support, so
     * their support is already in place when they go in.
     */
    public static boolean isDeferred(BlockState s) {
        Block b = s.getBlock();
        // Attached to a wall, ceiling or floor.
        if (b instanceof TorchBlock
                || b instanceof LanternBlock
                || b instanceof LadderBlock
                || b instanceof BellBlock
                || b instanceof BedBlock
                || b instanceof DoorBlock
                || b instanceof BaseRailBlock
                || b instanceof ButtonBlock
                || b instanceof LeverBlock
                || b instanceof BasePressurePlateBlock
                || b instanceof SignBlock
                || b instanceof AbstractBannerBlock) return true;
        // Foliage, loose decor and blocks that fall or need support below.
        if (b instanceof BushBlock
                || b instanceof VineBlock
                || b instanceof CarpetBlock
                || b instanceof SnowLayerBlock
                || b instanceof FallingBlock
                || b instanceof ScaffoldingBlock
                || b instanceof ChainBlock
                || b instanceof FlowerPotBlock
                || b instanceof RedStoneWireBlock) return true;
        return false;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Run the detonations queued during the previous tick first.
        if (!DETONATIONS.isEmpty()) {
            // Copy and clear before running. A detonation that queues another then lands in the
            // next tick, instead of changing the list being looped over.
            List<PendingTnt> due = new ArrayList<>(DETONATIONS);
            DETONATIONS.clear();
            for (PendingTnt d : due) {
                if (!d.level().hasChunkAt(d.pos())) continue; // chunk unloaded — drop it
                // Each detonation is caught on its own, so one failure neither stops the rest nor
                // escapes the tick.
                try {
                    d.detonate().run();
                } catch (Throwable t) {
                    TheVillageFightsBack.LOGGER.error(
                            "[The Village Fights Back] TNT detonation failed at {}", d.pos(), t);
                }
            }
        }
        if (JOBS.isEmpty()) return;
        // Every job advances each tick, so two queued structures build side by side at
        // BLOCKS_PER_TICK each.
        Iterator<BuildJob> it = JOBS.iterator();
        while (it.hasNext()) {
            if (it.next().step()) it.remove();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Pending builds and detonations are dropped, not saved. Clearing also releases the
        // ServerLevel references held by the static lists.
        JOBS.clear();
        DETONATIONS.clear();
    }

    /** Animated placement of one structure, a slice per tick. */
    private static final class BuildJob {
        private final ServerLevel level;
        private final List<Placement> order;
        private final ResourceLocation loot;
        private final List<CompoundTag> entities;
        private int cursor;

        BuildJob(ServerLevel level, List<Placement> order, ResourceLocation loot, List<CompoundTag> entities) {
            this.level = level;
            this.order = order;
            this.loot = loot;
            this.entities = entities;
        }

        /** @return true when the whole structure is placed and this job is done. */
        boolean step() {
            try {
                if (cursor < order.size()) {
                    // At 3 blocks per tick, a 600-block structure takes 200 ticks, about 10
                    // seconds at 20 ticks per second.
                    int end = Math.min(cursor + BLOCKS_PER_TICK, order.size());
                    while (cursor < end) {
                        Placement p = order.get(cursor);
                        level.setBlock(p.pos(), p.state(), FLAGS);
                        if (p.nbt() != null) loadBlockEntity(p);
                        // Runs after the NBT load, so the table given here replaces any from the
                        // NBT. Every container in the structure gets its own seed.
                        if (loot != null && level.getBlockEntity(p.pos()) instanceof RandomizableContainerBlockEntity c) {
                            c.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, loot), level.getRandom().nextLong());
                            c.setChanged();
                        }
                        // A sound plays on every 4th block. cursor is then a multiple of 4, so
                        // cursor % 5 cycles 0, 4, 3, 2, 1 and the pitch runs 0.90, 1.10, 1.05,
                        // 1.00, 0.95.
                        if ((cursor & 3) == 0) {
                            level.playSound(null, p.pos(), p.state().getSoundType().getPlaceSound(),
                                    SoundSource.BLOCKS, 0.4F, 0.9F + (cursor % 5) * 0.05F);
                        }
                        cursor++;
                    }
                    // Entities wait for a later tick: a 6-block job places blocks on ticks 1 and 2
                    // and spawns entities on tick 3.
                    return false;
                }

                placeEntities();
                return true;
            } catch (Throwable t) {
                // Never throw from the tick loop; drop the job instead.
                TheVillageFightsBack.LOGGER.error("[The Village Fights Back] house build animation aborted", t);
                // Blocks already placed stay; the rest of the order and all entities are skipped.
                return true;
            }
        }

        private void placeEntities() {
            for (CompoundTag nbt : entities) {
                try {
                    // The identity callback keeps the position stored in the NBT.
                    Entity e = EntityType.loadEntityRecursive(nbt, level, ent -> ent);
                    if (e != null) level.addFreshEntity(e);
                } catch (Throwable t) {
                    TheVillageFightsBack.LOGGER.error("[The Village Fights Back] failed to place a structure entity", t);
                }
            }
        }

        private void loadBlockEntity(Placement p) {
            BlockEntity be = level.getBlockEntity(p.pos());
            // If the placed state has no block entity here, the NBT is ignored.
            if (be == null) return;
            // Copied so the x/y/z writes below leave the caller's tag unchanged.
            CompoundTag tag = p.nbt().copy();
            // Overwritten with the target position, whatever coordinates the NBT carried, so the
            // block entity matches where it was placed.
            tag.putInt("x", p.pos().getX());
            tag.putInt("y", p.pos().getY());
            tag.putInt("z", p.pos().getZ());
            be.loadWithComponents(tag, level.registryAccess());
            be.setChanged();
        }
    } // end BuildJob
}
