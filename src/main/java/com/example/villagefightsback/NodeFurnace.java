package com.example.villagefightsback;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps an Obliteration Furnace beside each Brain Node while obliteration is
 * enabled, and feeds it with the Node's emeralds once the Node's economy is
 * developed enough.
 */
public final class NodeFurnace {

    private NodeFurnace() {}

    /** How far from its Node a furnace is placed. */
    private static final int MIN_AWAY = 3;
    /** A furnace is only refuelled below this many burn ticks; also the fuel one emerald buys. */
    private static final int LOW_WATER = 1200;
    /** Minimum ticks between emerald refuels per node. */
    private static final int FUEL_COOLDOWN_TICKS = 400;

    /** Last gametime each node was handed emerald fuel. */
    private static final Map<GlobalPos, Long> LAST_FUEL = new HashMap<>();

    /**
     * Make sure this Node has an Obliteration Furnace standing beside it,
     * if obliteration is enabled.
     */
    public static void ensureFor(ServerLevel level, BrainNodeData data,
                                 GlobalPos node, BlockPos brain) {
        if (!Config.dariusInflictsObliteration()) return;
        // A recorded link counts even if its chunk is unloaded, so no second furnace is built.
        if (data.getNodeFurnace(node) != null) return;      // already has one (loaded or not)
        BlockPos spot = BrainNodeEvents.placeableAsideSpot(level, brain, MIN_AWAY);
        if (spot == null) return;                           // nowhere safe to stand it

        BlockState state = ModBlocks.OBLITERATION_FURNACE.get().defaultBlockState()
                .setValue(ObliterationFurnaceBlock.FACING, facingFrom(spot, brain));
        level.setBlock(spot, state, Block.UPDATE_ALL);
        data.setNodeFurnace(node, GlobalPos.of(level.dimension(), spot.immutable()));
        // A new furnace starts with no cooldown, so the fuel call below can pay at once.
        LAST_FUEL.remove(node);
        // This refuels on the spot, but only if the economy is already level 4 or higher.
        fuel(level.getServer(), data, node, GlobalPos.of(level.dimension(), spot.immutable()), level.getGameTime());

        level.playSound(null, spot, SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.BLOCKS, 0.8f, 1.4f);
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("An Obliteration Furnace appeared...").withStyle(ChatFormatting.RED), false);
    }

    /** Face the furnace toward its Node. */
    private static Direction facingFrom(BlockPos furnace, BlockPos brain) {
        int dx = brain.getX() - furnace.getX();
        int dz = brain.getZ() - furnace.getZ();
        // Ties go to the x axis. For example, dx 3 and dz -3 gives EAST.
        if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Direction.EAST : Direction.WEST;
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Upkeep for every recorded furnace in a loaded chunk: forget the ones
     * that are gone and refuel the rest.
     */
    public static void tick(MinecraftServer server, BrainNodeData data) {
        if (!Config.dariusInflictsObliteration() || !data.hasNodeFurnaces()) return;
        for (var link : data.nodeFurnaces()) {
            GlobalPos node = link.getKey();
            GlobalPos furnace = link.getValue();
            ServerLevel level = server.getLevel(furnace.dimension());
            // Unloaded furnaces are neither checked nor fuelled.
            if (level == null || !level.isLoaded(furnace.pos())) continue;   // chunk-gated
            // A destroyed (or removed) furnace frees its slot so it can be rebuilt.
            if (!level.getBlockState(furnace.pos()).is(ModBlocks.OBLITERATION_FURNACE.get())) {
                data.removeNodeFurnace(node);
                LAST_FUEL.remove(node);
                continue;
            }
            fuel(server, data, node, furnace, level.getGameTime());
        }
    }

    /** From economy level 4, spend one emerald to top up a low furnace, at most once per cooldown. */
    private static void fuel(MinecraftServer server, BrainNodeData data, GlobalPos node,
                             GlobalPos furnace, long now) {
        BrainNodeData.Econ econ = data.econ(node);
        if (econ.getLevel() < 4) return;

        Long last = LAST_FUEL.get(node);
        // This refuels at most once per 400 ticks. With last 1000, now 1300 is refused and 1400
        // goes through. If time reads earlier than the last refuel, the cooldown is ignored.
        if (last != null && now - last >= 0 && now - last < FUEL_COOLDOWN_TICKS) return;

        ObliterationData od = ObliterationData.get(server);
        // Only furnaces under 1200 burn ticks are topped up. 1100 becomes 2300.
        if (od.burnTicks(furnace) >= LOW_WATER) return;
        if (econ.getEmeralds() < 1) return;
        econ.addEmeralds(-1);
        // One emerald buys 1200 burn ticks, one minute.
        od.addFuel(furnace, LOW_WATER);
        LAST_FUEL.put(node, now);
    }
}
