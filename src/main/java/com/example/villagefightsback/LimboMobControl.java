package com.example.villagefightsback;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Keeps the plane empty: in LIMBO, natural, chunk-generation, structure, patrol,
 * jockey and reinforcement spawns are cancelled.
 *
 * The Limbo phantom (see {@link LimboPhantomSpawner}) is always let through, so it
 * is the only creature that appears there on its own.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboMobControl {
    private LimboMobControl() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        ServerLevel level = event.getLevel().getLevel();
        // Only spawns in the Limbo dimension are filtered. Every other dimension keeps its normal
        // spawning.
        if (!LimboDimension.LIMBO.equals(level.dimension())) return;

        // The Limbo phantom is always allowed in the plane.
        if (event.getEntity() instanceof LimboPhantomEntity) return;

        // This check must stay after the phantom check, because the phantom spawner uses NATURAL
        // and its phantoms would otherwise be cancelled here. Unlisted types such as spawn eggs,
        // commands and spawners still go through.
        MobSpawnType reason = event.getSpawnType();
        if (reason == MobSpawnType.NATURAL
                || reason == MobSpawnType.CHUNK_GENERATION
                || reason == MobSpawnType.STRUCTURE
                || reason == MobSpawnType.PATROL
                || reason == MobSpawnType.JOCKEY
                || reason == MobSpawnType.REINFORCEMENT) {
            event.setSpawnCancelled(true);
        }
    }
}
