package com.example.villagefightsback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk-portal block: a LimboPortalBlock that sends a player across through
 *  {@link ChunkPortalManager} once they have stayed in it long enough. Other entities
 *  are ignored. */
public class ChunkPortalBlock extends LimboPortalBlock {
    /** Each player's current contact, [gameTime, consecutiveTicks]. */
    private static final Map<UUID, long[]> DWELL = new ConcurrentHashMap<>();

    public ChunkPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !(level instanceof ServerLevel sl)) return;

        // Players hold for 40 consecutive ticks of a single contact streak before crossing.
        if (entity instanceof Player player) {
            if (entity.isPassenger() || entity.isVehicle() || !entity.canUsePortal(false)) return;
            // While still inside, the cooldown is refreshed, so a player standing in the portal
            // after crossing cannot cross again.
            if (entity.isOnPortalCooldown()) { entity.setPortalCooldown(); return; }

            long now = sl.getGameTime();
            UUID id = entity.getUUID();
            long[] d = DWELL.get(id);
            // Overlapping portal blocks touched in one tick add only one to the streak.
            if (d != null && d[0] == now) return; // another portal already counted this tick

            // The streak continues only from the previous tick; any gap restarts it at 1. Contact
            // on ticks 100 through 139 reaches 40.
            long count = (d != null && d[0] == now - 1) ? d[1] + 1 : 1;
            // Pruning runs only past 128 entries and drops streaks idle for over 100 ticks.
            if (DWELL.size() > 128) DWELL.values().removeIf(e -> now - e[0] > 100); // prune stale streaks
            DWELL.put(id, new long[]{now, count});

            // Creative players cross on the first contact; everyone else holds 40 ticks.
            int needed = player.getAbilities().instabuild ? 1 : 40;
            if (count >= needed) {
                // Cleared before crossing so a later contact starts a fresh streak.
                DWELL.remove(id);
                entity.setPortalCooldown();
                ChunkPortalManager.crossPlayer(player, sl, pos);
            }
        }
    }
}
