package com.example.villagefightsback;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import standin.Host;

/** The mod booted once per test run through the start (standin.Host), as the README's start command does, with the
 *  optional mods the property standin.mods names (the pom's second test run names them all). */
public final class TestGame {
    /**
     * Booted on first use and shared by every test in the run.
     */
    private static Host host;

    private TestGame() {}

    /**
     * Synchronized so concurrent callers boot only once. Boot failures come out as unchecked
     * exceptions.
     */
    public static synchronized Host host() {
        if (host == null) {
            try {
                // An empty property means no optional mods; it is checked first because "".split
                // gives one empty name.
                String mods = System.getProperty("standin.mods", "");
                host = Host.boot(Files.createTempDirectory("tvfb-test"), mods.isEmpty() ? new String[0] : mods.split(","));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    public static ServerLevel overworld() { return host().server.overworld(); }

    public static ServerPlayer player() { return host().player; }

    public static void tick(int n) { host().tick(n); }

    /** The player holds n of the item in its main hand. */
    public static ItemStack hold(Item item, int n) {
        ItemStack s = new ItemStack(item, n);
        player().setItemInHand(InteractionHand.MAIN_HAND, s);
        return s;
    }

    /** The player right-clicks the block's face with what it holds. */
    public static InteractionResult click(BlockPos pos, Direction face) {
        return player().gameMode.useItemOn(player(), player().serverLevel(), player().getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /** The player uses what it holds. */
    public static InteractionResult use() {
        return player().gameMode.useItem(player(), player().serverLevel(), player().getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    public static List<String> command(String line) { return host().command(line); }

    /** Ground level of the flat overworld: the first air block. */
    public static final int GROUND = -60;

    /** A spot of its own for each test, far from the others, so their villages never meet. */
    private static int nextRegion = 1;

    public static synchronized BlockPos region() {
        // Regions lie 2000 blocks apart on x (2000, 4000, ...). The counter never resets, so no
        // two calls in a run share one.
        return new BlockPos(2000 * nextRegion++, GROUND, 0);
    }

    /** Spawns through the entity type, as a spawn egg or /summon would. */
    public static <T extends Entity> T spawn(EntityType<T> type, BlockPos at) {
        return type.spawn(overworld(), at, MobSpawnType.COMMAND);
    }

    /** Moves the player (and its client view) to a position in the overworld. */
    public static void moveTo(BlockPos at) {
        // +0.5 centres the player on the block. The tick lets the move take effect before the next
        // check.
        player().teleportTo(overworld(), at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
        tick(1);
    }


    /**
     * Regions handed out by start() that clearStarted() has not yet emptied.
     */
    private static final List<BlockPos> USED = new java.util.ArrayList<>();

    /** A region of its own for a test, with the player moved there; {@link #clearStarted} empties it afterwards. */
    public static BlockPos start() {
        BlockPos at = region();
        USED.add(at);
        moveTo(at);
        return at;
    }

    /** Discards the mobs around every region start() gave out, and empties the player's inventory. */
    public static void clearStarted() {
        // Only entities within 32 blocks of each start are discarded, and players are kept.
        for (BlockPos at : USED)
            overworld().getEntitiesOfClass(Entity.class, new AABB(at).inflate(32), e -> !(e instanceof Player)).forEach(Entity::discard);
        USED.clear();
        player().getInventory().clearContent();
    }

    public static Path runDir() { return host().runDir; }

    /** A brain node at the stage, with a few emeralds so its reflexes do not spend it a stage down. */
    public static GlobalPos node(BlockPos at, int stage) {
        overworld().setBlock(at, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        GlobalPos gp = GlobalPos.of(overworld().dimension(), at);
        BrainNodeData.get(host().server).econ(gp).setLevel(stage);
        // A stage-1 node gets 20 emeralds; any other stage gets 50.
        BrainNodeData.get(host().server).econ(gp).addEmeralds(stage == 1 ? 20 : 50);
        return gp;
    }

    /** Detaches the node and empties its region, so it costs the later tests nothing. */
    public static void forget(GlobalPos gp) {
        BrainNodeData.get(host().server).removeBlock(gp);
        // Everything but players within 160 blocks of the node is discarded.
        overworld().getEntitiesOfClass(Entity.class, new AABB(gp.pos()).inflate(160), e -> !(e instanceof Player))
                .forEach(Entity::discard);
    }
}
