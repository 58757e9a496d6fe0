/*
 * Builds the mod's Brigadier command tree each time commands are registered. The config branch is
 * generated from Config.INDEX, so every indexed key gets a view node, plus a typed set node for
 * boolean, int and double values. Setting or resetting values updates them in memory, informs
 * WorldModeData and then tries to save the config file. The brain-node commands share
 * nearestBrain, a linear scan of BrainNodeData for the closest node in the player's dimension. The
 * other commands act on entities, fireworks or forced chunks around the command source. Nodes
 * marked with requires need permission level 2, while viewing config, brain_stage_get and
 * village_status_report have no requirement.
 */
package com.example.villagefightsback;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Server commands under {@code /thevillagefightsback}. Commands that change
 * anything need permission level 2.
 *
 * <pre>
 *   /thevillagefightsback config                                  -- list every config key + value
 *   /thevillagefightsback config &lt;key&gt;                            -- show one value
 *   /thevillagefightsback config &lt;key&gt; &lt;value&gt;                   -- set one value (writes the config file too)
 *   /thevillagefightsback config reset_default_configs            -- reset every config key to its default
 *   /thevillagefightsback village_status_report                   -- report on the village status
 *   /thevillagefightsback tp_to_nearest_node                      -- teleport directly above the nearest brain node
 *   /thevillagefightsback firework [count]                        -- launch celebration fireworks (default 5) near you
 *   /thevillagefightsback clear_forced_chunks                     -- release every chunk currently force-loaded in your dimension
 *   /thevillagefightsback brain_stage_get                         -- the nearest brain node's stage, or a note if none is in this dimension
 *   /thevillagefightsback brain_stage_set &lt;1-4&gt;                   -- force the nearest brain node to a specific stage
 *   /thevillagefightsback unstick [radius]                        -- move every villager/guard in range to a free spot near its nearest brain node (default radius 64)
 * </pre>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class ModCommands {

    /**
     * Permission level required by every command node that changes state.
     */
    private static final int OP = 2;

    private ModCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("thevillagefightsback");

        // The bare config literal, with no key, lists every indexed key and its current value.
        LiteralArgumentBuilder<CommandSourceStack> config = Commands.literal("config")
                .executes(c -> { listConfig(c.getSource()); return 1; });
        // Each index entry becomes a literal named after its key, so adding a key to Config.INDEX
        // adds its command with no change here.
        for (Map.Entry<String, ModConfigSpec.ConfigValue<?>> e : Config.INDEX.entrySet()) {
            config.then(buildKey(e.getKey(), e.getValue()));
        }
        // Reset is a sibling literal of the keys, gated on its own node so non-operators can still
        // view values.
        config.then(Commands.literal("reset_default_configs")
                .requires(s -> s.hasPermission(OP))
                .executes(c -> resetConfigs(c.getSource())));
        root.then(config);

        root.then(Commands.literal("brain_stage_get")
                .executes(c -> brainStageGet(c.getSource())));
        // The 1 to 4 bound is enforced by Brigadier at parse time, so brainStageSet never sees a
        // value outside it.
        root.then(Commands.literal("brain_stage_set")
                .requires(s -> s.hasPermission(OP))
                .then(Commands.argument("stage", IntegerArgumentType.integer(1, 4))
                        .executes(c -> brainStageSet(c.getSource(), IntegerArgumentType.getInteger(c, "stage")))));

        root.then(Commands.literal("village_status_report")
                .executes(c -> VillageStatusCommand.report(c.getSource())));
        root.then(Commands.literal("tp_to_nearest_node")
                .requires(s -> s.hasPermission(OP))
                .executes(c -> tpToNearestNode(c.getSource())));

        // Without an argument five fireworks are launched, and an explicit count must be between 1
        // and 32.
        root.then(Commands.literal("firework")
                .requires(s -> s.hasPermission(OP))
                .executes(c -> firework(c.getSource(), 5))
                .then(Commands.argument("count", IntegerArgumentType.integer(1, 32))
                        .executes(c -> firework(c.getSource(), IntegerArgumentType.getInteger(c, "count")))));

        root.then(Commands.literal("clear_forced_chunks")
                .requires(s -> s.hasPermission(OP))
                .executes(c -> clearForcedChunks(c.getSource())));

        // Without an argument the radius is 64, and an explicit radius must be between 8 and 256.
        root.then(Commands.literal("unstick")
                .requires(s -> s.hasPermission(OP))
                .executes(c -> unstick(c.getSource(), 64))
                .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                        .executes(c -> unstick(c.getSource(), IntegerArgumentType.getInteger(c, "radius")))));

        event.getDispatcher().register(root);
    }

    /**
     * Moves every living villager or guard within {@code radius} to a free
     * spot near the brain node nearest to it (searched within 100 blocks).
     * Units with no node in range, or no free spot near it, are skipped.
     */
    private static int unstick(CommandSourceStack src, int radius) {
        ServerLevel level = src.getLevel();
        // The search is centred on the command source's position, which need not be a player.
        BlockPos centre = BlockPos.containing(src.getPosition());
        // The box is the centre block inflated by radius on every side, so it is a cube and not a
        // sphere. For radius 64 it spans 129 blocks on each axis.
        List<PathfinderMob> units = level.getEntitiesOfClass(
                PathfinderMob.class,
                new AABB(centre).inflate(radius),
                m -> m.isAlive() && (m instanceof Villager || Factions.isGuard(m)));
        int moved = 0;
        for (PathfinderMob m : units) {
            // The 100-block node search is made from each unit's own position, so units near the
            // edge of the box can be sent to different nodes.
            GlobalPos node = BrainNodeEvents.nearestNodeTo(level, m.blockPosition(), 100.0);
            if (node == null) continue;
            BlockPos fit = BrainNodeEvents.nearestFit(level, node.pos(), m.getType(), 5);
            if (fit == null) continue;
            // A sleeping villager is woken first, so it is not left in its sleeping state at the
            // new spot.
            if (m instanceof Villager v && v.isSleeping()) v.stopSleeping();
            // Clears the current path so the unit does not at once walk back toward its old
            // target.
            m.getNavigation().stop();
            // The 0.5 offsets put the unit in the middle of the chosen block, its yaw is kept and
            // its pitch is reset to 0.
            m.moveTo(fit.getX() + 0.5, fit.getY(), fit.getZ() + 0.5, m.getYRot(), 0.0f);
            // Resets fall distance so the jump in position is not later counted as a fall.
            m.fallDistance = 0.0f;
            moved++;
        }
        // Copies into final locals because the message lambda below cannot capture the mutable
        // counter.
        final int n = moved;
        final int scanned = units.size();
        // The true flag also sends the result to other operators. Scanned counts every unit found,
        // including skipped ones, so a result of 3 moved from 5 scanned means two units had no
        // node or no fit.
        src.sendSuccess(() -> Component.literal(n > 0
                ? "§aPulled §e" + n + "§a of §e" + scanned + "§a unit(s) back to their brain node."
                : "§7No unit within " + radius + " blocks could be moved (none found, or no brain node in range)."), true);
        // The command result is the number moved, so it is 0 when nothing could be moved.
        return moved;
    }

    /** Config key -> a one-literal subcommand that either views or sets the value. */
    private static LiteralArgumentBuilder<CommandSourceStack> buildKey(String key, ModConfigSpec.ConfigValue<?> value) {
        // Running the key literal alone shows the value and needs no permission.
        LiteralArgumentBuilder<CommandSourceStack> node = Commands.literal(key)
                .executes(c -> getConfig(c.getSource(), key, value));

        // The argument type follows the ConfigValue subtype. Values of any other subtype get only
        // the view node and cannot be set by command.
        if (value instanceof ModConfigSpec.BooleanValue bv) {
            // The permission check sits on the argument node, so the same key stays viewable by
            // anyone but settable only by operators.
            node.then(Commands.argument("value", BoolArgumentType.bool())
                    .requires(s -> s.hasPermission(OP))
                    .executes(c -> setConfig(c.getSource(), key, bv, BoolArgumentType.getBool(c, "value"))));
        } else if (value instanceof ModConfigSpec.IntValue iv) {
            node.then(Commands.argument("value", intArgFor(key))
                    .requires(s -> s.hasPermission(OP))
                    .executes(c -> setConfig(c.getSource(), key, iv, IntegerArgumentType.getInteger(c, "value"))));
        } else if (value instanceof ModConfigSpec.DoubleValue dv) {
            // Every double key shares the same accepted range of 0.1 to 1000.
            node.then(Commands.argument("value", DoubleArgumentType.doubleArg(0.1, 1000.0))
                    .requires(s -> s.hasPermission(OP))
                    .executes(c -> setConfig(c.getSource(), key, dv, DoubleArgumentType.getDouble(c, "value"))));
        }
        return node;
    }

    /** Argument range for an integer config key; keys not listed accept any integer. */
    private static IntegerArgumentType intArgFor(String key) {
        // Keys are matched by exact, case-sensitive name, and any key not listed here accepts any
        // integer.
        return switch (key) {
            case "air_strikes_appear_at_stage" -> IntegerArgumentType.integer(1, 4);
            case "guards_spawning_with_general_darius" -> IntegerArgumentType.integer(0, 64);
            case "unstable_limbo_gravel_HP_threshold" -> IntegerArgumentType.integer(1, 100_000);
            case "difficulty" -> IntegerArgumentType.integer(0, 3);
            case "emerald_mobs_max_number" -> IntegerArgumentType.integer(0, 100_000);
            default -> IntegerArgumentType.integer();
        };
    }

    private static int getConfig(CommandSourceStack src, String key, ModConfigSpec.ConfigValue<?> value) {
        src.sendSuccess(() -> Component.literal("§6" + key + " §7= §e" + value.get()), false);
        return 1;
    }

    private static <T> int setConfig(CommandSourceStack src, String key, ModConfigSpec.ConfigValue<T> value, T newValue) {
        // The new value takes effect in memory before the save is attempted.
        value.set(newValue);
        // Receives the key and the new value after the config value is already updated.
        WorldModeData.onConfigCommandSet(src.getServer(), key, newValue);
        // Write the change to the config file; failures are ignored.
        try { Config.SPEC.save(); } catch (Exception ignored) {}
        src.sendSuccess(() -> Component.literal("§a" + key + " §7set to §e" + newValue), true);
        return 1;
    }

    private static void listConfig(CommandSourceStack src) {
        src.sendSuccess(() -> Component.literal("§6=== The Village Fights Back -- config ==="), false);
        Config.INDEX.forEach((k, v) ->
                src.sendSuccess(() -> Component.literal("§7" + k + " §8= §f" + v.get()), false));
        src.sendSuccess(() -> Component.literal("§8Set with /thevillagefightsback config <key> <value>"), false);
        src.sendSuccess(() -> Component.literal("§8Reset all with /thevillagefightsback config reset_default_configs"), false);
    }

    private static int resetConfigs(CommandSourceStack src) {
        int n = 0;
        // Every indexed key is reset, so the reported count is always the size of Config.INDEX.
        for (ModConfigSpec.ConfigValue<?> v : Config.INDEX.values()) {
            resetOne(v);
            n++;
        }
        // Also clear the per-world mode data.
        WorldModeData.clear(src.getServer());
        try { Config.SPEC.save(); } catch (Exception ignored) {}
        final int count = n;
        src.sendSuccess(() -> Component.literal("§aReset §e" + count + "§a config option(s) to their default values."), true);
        return 1;
    }

    /**
     * The type parameter ties getDefault to set, because through a wildcard ConfigValue<?> the
     * call set(getDefault()) would not compile.
     */
    private static <T> void resetOne(ModConfigSpec.ConfigValue<T> v) {
        v.set(v.getDefault());
    }

    // ------------------------------------------------------------------
    // Brain-node helpers
    // ------------------------------------------------------------------

    private static GlobalPos nearestBrain(ServerPlayer player) {
        // Scans every stored node and skips those in other dimensions, so it returns null when
        // this dimension has none. Squared distance is compared to avoid square roots: for nodes 3
        // and 5 blocks away it compares 9 with 25 and keeps the first. On a tie the node met first
        // is kept.
        BrainNodeData data = BrainNodeData.get(player.getServer());
        BlockPos here = player.blockPosition();
        GlobalPos best = null;
        double bestSqr = Double.MAX_VALUE;
        for (GlobalPos gp : data.blocks()) {
            if (!gp.dimension().equals(player.level().dimension())) continue;
            double d = gp.pos().distSqr(here);
            if (d < bestSqr) { bestSqr = d; best = gp; }
        }
        return best;
    }

    private static int brainStageGet(CommandSourceStack src) throws CommandSyntaxException {
        // Throws CommandSyntaxException for a non-player source such as the console, which
        // Brigadier reports as a command failure.
        ServerPlayer player = src.getPlayerOrException();
        GlobalPos brain = nearestBrain(player);
        if (brain == null) {
            src.sendFailure(Component.literal("No Village Brain Node found in this dimension."));
            return 0;
        }
        // The stage is the level of the node's econ entry, shown out of a maximum of 4.
        int stage = BrainNodeData.get(player.getServer()).econ(brain).getLevel();
        src.sendSuccess(() -> Component.literal("§7Nearest brain node stage: §e" + stage + " §7/ §e4"), false);
        return 1;
    }

    private static int brainStageSet(CommandSourceStack src, int stage) throws CommandSyntaxException {
        ServerPlayer player = src.getPlayerOrException();
        GlobalPos brain = nearestBrain(player);
        if (brain == null) {
            src.sendFailure(Component.literal("No Village Brain Node found in this dimension."));
            return 0;
        }
        // The range was already checked by the argument, so the level is written directly to the
        // stored data.
        BrainNodeData.get(player.getServer()).econ(brain).setLevel(stage);
        src.sendSuccess(() -> Component.literal("§aNearest brain node stage set to §e" + stage), true);
        return 1;
    }

    /** {@code /tp_to_nearest_node} -- teleports the player above the nearest stored brain node in this dimension. */
    private static int tpToNearestNode(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer player = src.getPlayerOrException();
        GlobalPos brain = nearestBrain(player);
        if (brain == null) {
            src.sendFailure(Component.literal("No Village Brain Node found in this dimension."));
            return 0;
        }
        BlockPos p = brain.pos();
        // The 0.5 offsets centre the player on the node's block and the extra 1.0 places them on
        // top of it, keeping their current facing.
        player.teleportTo(player.serverLevel(), p.getX() + 0.5, p.getY() + 1.0, p.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        src.sendSuccess(() -> Component.literal("§aTeleported above the nearest brain node at §e" + p.getX() + ", " + (p.getY() + 1) + ", " + p.getZ()), false);
        return 1;
    }

    /** Launches a volley of celebration fireworks near the player. */
    private static int firework(CommandSourceStack src, int count) throws CommandSyntaxException {
        ServerPlayer player = src.getPlayerOrException();
        // Launches one block above the player's feet.
        BrainNodeEvents.launchCelebration(player.serverLevel(), player.position().add(0, 1.0, 0), count);
        src.sendSuccess(() -> Component.literal("§aLaunched §e" + count + "§a firework" + (count == 1 ? "" : "s") + "."), false);
        return 1;
    }

    /** Releases every chunk currently force-loaded in the player's dimension. */
    private static int clearForcedChunks(CommandSourceStack src) throws CommandSyntaxException {
        ServerLevel level = src.getPlayerOrException().serverLevel();
        // Iterates over a copy because unforcing a chunk removes it from the level's forced set,
        // which would otherwise change during the loop.
        List<Long> forced = new ArrayList<>(level.getForcedChunks());
        for (long packed : forced) {
            // Each entry is a chunk position packed into one long and is decoded back into x and
            // z.
            ChunkPos cp = new ChunkPos(packed);
            level.setChunkForced(cp.x, cp.z, false);
        }
        // The reported count is the size of the copy taken before releasing, and only the player's
        // own dimension is affected.
        src.sendSuccess(() -> Component.literal("§aReleased §e" + forced.size() + "§a force-loaded chunk(s) in this dimension."), true);
        return 1;
    }
}
