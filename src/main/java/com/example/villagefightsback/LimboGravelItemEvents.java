package com.example.villagefightsback;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Frees the gravel of Soul Gravel item entities.
 *
 * Every Soul Gravel item entity that carries a token is tracked once it joins a
 * server level. Its gravel is freed at the item's position when:
 *  - it is removed in a destroying way and its token is no longer carried, or
 *  - it stays in the world for {@code FREE_DELAY} ticks, after which the item
 *    itself is discarded.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboGravelItemEvents {
    private LimboGravelItemEvents() {}

    /** Age in ticks after which a tracked gravel item is freed and discarded. */
    private static final int FREE_DELAY = 60;

    /**
     * Keeps the entity itself because a removed entity can no longer be found by its UUID.
     */
    private record Tracked(ItemEntity item, UUID token) {}

    /**
     * Keyed by entity UUID, so a rejoining entity replaces its own entry instead of adding a
     * second one.
     */
    private static final Map<UUID, Tracked> TRACKED = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ItemEntity ie)) return;
        if (!LimboSoulGravelItem.isSoulGravel(ie.getItem())) return;
        UUID token = LimboSoulGravelItem.token(ie.getItem());
        if (token != null) TRACKED.put(ie.getUUID(), new Tracked(ie, token));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Nothing is tracked, so nothing needs to be checked this tick.
        if (TRACKED.isEmpty()) return;
        Iterator<Map.Entry<UUID, Tracked>> it = TRACKED.entrySet().iterator();
        while (it.hasNext()) {
            Tracked t = it.next().getValue();
            ItemEntity ie = t.item();

            if (ie.isRemoved()) {
                // A removed item is dropped from tracking whether or not its gravel ends up freed.
                it.remove();
                Entity.RemovalReason reason = ie.getRemovalReason();
                // Only removals that destroy the entity count; unloaded or dimension-changed
                // items are not freed.
                if (reason == null || !reason.shouldDestroy()) continue;
                // The gravel can only be freed in a server level.
                if (!(ie.level() instanceof ServerLevel sl)) continue;
                MinecraftServer server = sl.getServer();
                // A token that is still carried is not freed here.
                if (LimboManager.isTokenCarried(server, t.token())) continue;
                freeAt(sl, ie, t.token());
            } else if (ie.getAge() >= FREE_DELAY) {
                // Lying around too long: free its gravel here and drop the item entity.
                if (ie.level() instanceof ServerLevel sl) freeAt(sl, ie, t.token());
                // Discarding after the entry is removed keeps a later tick from seeing this
                // removal and freeing the gravel a second time.
                ie.discard();
                it.remove();
            }
        }
    }

    private static void freeAt(ServerLevel sl, ItemEntity ie, UUID token) {
        double x = ie.getX(), z = ie.getZ();
        double y = ie.getY();
        // Below the bottom of the world: use the surface height of this column instead.
        if (y < sl.getMinBuildHeight() + 1) {
            y = sl.getHeight(Heightmap.Types.MOTION_BLOCKING,
                    Mth.floor(x), Mth.floor(z));
        }
        LimboManager.freeSoulGravel(sl, x, y, z, token);
    }
}
