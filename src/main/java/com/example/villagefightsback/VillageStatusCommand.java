/*
 * Finds the Brain Node closest to the player running the command and prints a status report:
 * position, distance, stage, emerald progress and defender counts. The search compares squared
 * distances over every registered node in the player's dimension. The report also queues a glow
 * entry in a static list, and the server tick handler sends particles for each entry until it
 * expires.
 */
package com.example.villagefightsback;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Reports the state of the Brain Node nearest to the player running the command.
 * It scans every known Brain Node in the dimension, reports the closest, and makes it glow
 * briefly so the player can spot it. Player-only: it fails when no player runs it. */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VillageStatusCommand {

    private VillageStatusCommand() {}

    /**
     * At 20 ticks per second this is about 10 seconds of particles.
     */
    private static final int GLOW_TICKS = 200; // ~10s of highlight

    public static int report(CommandSourceStack src) throws CommandSyntaxException {
        // This throws a CommandSyntaxException when the command source is not a player.
        ServerPlayer player = src.getPlayerOrException();
        ServerLevel level = player.serverLevel();
        BrainNodeData data = BrainNodeData.get(level.getServer());
        BlockPos here = player.blockPosition();

        GlobalPos nearest = null;
        // When several nodes are equally close, the first one visited is kept, because the
        // comparison is strictly less than.
        double bestSqr = Double.MAX_VALUE;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            double d = gp.pos().distSqr(here);
            if (d < bestSqr) { bestSqr = d; nearest = gp; }
        }
        if (nearest == null) {
            src.sendFailure(Component.literal("No Village Brain Node found in this dimension."));
            // A return value of 0 marks the command as failed; 1 at the end marks success.
            return 0;
        }
        BlockPos pos = nearest.pos();
        requestGlow(level, pos);

        BrainNodeData.Econ econ = data.econ(nearest);
        int[] def = BrainNodeEvents.countDefenderTypes(level, pos);
        // For example, a squared distance of 200 gives about 14.14, which is printed as 14.
        int dist = (int) Math.round(Math.sqrt(bestSqr));

        src.sendSuccess(() -> Component.literal("§6=== Village Status Report ==="), false);
        src.sendSuccess(() -> Component.literal("§7Brain Node at §f" + pos.getX() + ", "
                + pos.getY() + ", " + pos.getZ() + " §7(§a" + dist + "§7 blocks away)"), false);
        // The maximum is printed as a fixed 4, not read from the economy data.
        src.sendSuccess(() -> Component.literal("§7Stage: §e" + econ.getLevel() + " §7/ §e4"), false);
        if (econ.isMaxLevel()) {
            src.sendSuccess(() -> Component.literal("§7Emeralds: §aMax stage reached §7("
                    + econ.getEmeralds() + " stored)"), false);
        } else {
            // The clamp keeps the value from going negative when more emeralds are stored than
            // needed; with 30 stored and a cost of 50, this prints 20.
            int remaining = Math.max(0, econ.costForNext() - econ.getEmeralds());
            src.sendSuccess(() -> Component.literal("§7Emeralds to next stage: §a" + remaining
                    + " §7(" + econ.getEmeralds() + "§7/§a" + econ.costForNext() + "§7)"), false);
        }
        src.sendSuccess(() -> Component.literal("§7Villagers: §a" + def[0]
                + "   §7Guards: §a" + def[1] + "   §7Golems: §a" + def[2]), false);
        return 1;
    }

    // ---- Glow pulse --------------------------------------------------------------------

    private record Glow(ServerLevel level, BlockPos pos, long endGameTime) {}
    /**
     * Entries are matched by level identity and block position, and each one stays until its
     * game-time deadline passes.
     */
    private static final List<Glow> GLOWS = new ArrayList<>();

    private static void requestGlow(ServerLevel level, BlockPos pos) {
        // Running the report again on the same node replaces its entry, so the 200-tick window
        // restarts instead of stacking.
        GLOWS.removeIf(g -> g.level == level && g.pos.equals(pos)); // re-status refreshes it
        GLOWS.add(new Glow(level, pos, level.getGameTime() + GLOW_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (GLOWS.isEmpty()) return;
        GLOWS.removeIf(g -> {
            // Expired entries are dropped on the first tick at or after their end time.
            if (g.level.getGameTime() >= g.endGameTime) return true;
            // Particles are sent only when the chunk is loaded and only on even game times, so a
            // full window gives about 100 bursts.
            if (g.level.isLoaded(g.pos) && (g.level.getGameTime() & 1) == 0) emitGlow(g.level, g.pos);
            return false;
        });
    }

    /** A soft white shell of particles around the block, sent to every player in the level. */
    private static void emitGlow(ServerLevel level, BlockPos pos) {
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.5, cz = pos.getZ() + 0.5;
        for (ServerPlayer p : level.players()) {
            // Particles are aimed at the block centre and sent to each player separately. The true
            // flag lets players far from the node still receive them.
            level.sendParticles(p, ParticleTypes.END_ROD, true,
                    cx, cy, cz, 6, 0.45, 0.5, 0.45, 0.015);
            level.sendParticles(p, ParticleTypes.GLOW, true,
                    cx, cy, cz, 4, 0.5, 0.55, 0.5, 0.0);
        }
    }
}
