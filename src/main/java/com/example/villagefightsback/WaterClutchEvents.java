package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Water clutch: a villager or guard about to take fall damage takes none, and a
 * source of water is placed at its feet. The placed water is removed after a
 * short while, or on server shutdown.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class WaterClutchEvents {

    /** Game ticks until a clutch water source is swept back to air (~1.25 s). */
    private static final int REMOVE_TICKS = 25;
    /** Cap on simultaneously-tracked placements. */
    private static final int MAX_ACTIVE = 64;

    private WaterClutchEvents() {}

    private record Clutch(ServerLevel level, BlockPos pos, long end) {}

    /**
     * Static list, so it persists between ticks but not across a restart; server shutdown clears
     * the water it tracks.
     */
    private static final List<Clutch> ACTIVE = new ArrayList<>();

    @SubscribeEvent
    public static void onFall(LivingIncomingDamageEvent event) {
        if (!event.getSource().is(DamageTypeTags.IS_FALL)) return;
        LivingEntity e = event.getEntity();
        if (!(e instanceof Villager) && !Factions.isGuard(e)) return;
        // Fall damage is cancelled even when no water gets placed, for example at the cap or over
        // a non-replaceable block.
        event.setCanceled(true);
        placeClutch(e);
    }

    /** Drops a water source at {@code e}'s feet and tracks it for removal. */
    private static void placeClutch(LivingEntity e) {
        if (!(e.level() instanceof ServerLevel sl)) return;
        // At 64 tracked placements, new clutches place no water, but the damage above is still
        // cancelled.
        if (ACTIVE.size() >= MAX_ACTIVE) return;
        BlockPos feet = e.blockPosition();
        // Only replaceable blocks are overwritten, so a clutch never destroys a solid block.
        if (!sl.getBlockState(feet).canBeReplaced()) return;
        sl.setBlock(feet, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        // The expiry is in game time; for example, water placed at time 1000 is removed at or
        // after 1025.
        ACTIVE.add(new Clutch(sl, feet.immutable(), sl.getGameTime() + REMOVE_TICKS));
        e.fallDistance = 0.0f;
        sl.playSound(null, feet.getX() + 0.5, feet.getY() + 0.5, feet.getZ() + 0.5,
                SoundEvents.BUCKET_EMPTY, SoundSource.NEUTRAL, 0.6f, 1.2f);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Clutch> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Clutch c = it.next();
            // Not expired yet; it is kept for a later tick.
            if (c.level.getGameTime() < c.end) continue;
            // Only water is cleared, so a block placed there in the meantime is left alone.
            if (c.level.getBlockState(c.pos).is(Blocks.WATER)) {
                c.level.setBlock(c.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
            it.remove();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Clutch c : ACTIVE) {
            if (c.level.getBlockState(c.pos).is(Blocks.WATER)) {
                c.level.setBlock(c.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
        }
        ACTIVE.clear();
    }
}
