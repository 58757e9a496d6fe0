package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Limbo: a 22-block cube of fake bedrock in its own dimension.
 *
 * <p>This class owns the dimension itself, the cube built in it and where arrivals land.
 * Returning entities and the banished Wither Storm are handled by {@link LimboManager}.</p>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboDimension {
    private LimboDimension() {
    }

    public static final ResourceKey<Level> LIMBO = ResourceKey.create(
            Registries.DIMENSION, TheVillageFightsBack.id("limbo"));

    // Bounds of the fake-bedrock cube shell (inclusive block coordinates).
    private static final int MIN_X = -11, MIN_Z = -11, MIN_Y = 60;
    /**
     * Each axis spans 22 blocks (-11..10 and 60..81) and the outer layer is shell, so the interior
     * is x and z -10..9, y 61..80.
     */
    private static final int MAX_X = 10, MAX_Z = 10, MAX_Y = 81;

    /** Fixed drop point: just above the cube's floor, at its centre column. */
    private static final BlockPos SPAWN = new BlockPos(0, 61, 0);

    // Chunks of padding force-loaded around the cube.
    private static final int LOAD_PAD = 1;

    public static BlockPos cubeSpawn() {
        return SPAWN;
    }

    /** Places fake bedrock under the given position if the block below has no sturdy
     * top face, so an arrival does not fall. */
    public static void ensureFloorUnder(ServerLevel limbo, BlockPos feet) {
        BlockPos below = feet.below();
        if (!limbo.getBlockState(below).isFaceSturdy(limbo, below, Direction.UP)) {
            limbo.setBlock(below, ModBlocks.FAKE_BEDROCK.get().defaultBlockState(),
                    Block.UPDATE_ALL);
        }
    }

    /** True if an entity has somehow ended up outside the bedrock cube. */
    public static boolean outsideCube(net.minecraft.world.entity.Entity e) {
        // Block coordinates mark a block's minimum corner, so the far faces allow +1: block 10
        // covers x 10.0 to 11.0. Positions inside the shell blocks themselves count as inside.
        return e.getX() < MIN_X || e.getX() > MAX_X + 1.0
                || e.getZ() < MIN_Z || e.getZ() > MAX_Z + 1.0
                || e.getY() < MIN_Y || e.getY() > MAX_Y + 1;
    }

    /**
     * Teleport an eligible entity into Limbo, landing at the cube's spawn point.
     * Entities already in Limbo are sent back to the overworld; the Wither Storm is
     * banished separately; ender dragons and entities that can't use portals are left untouched.
     *
     * @return the entity as it exists after the move (a new instance for a cross-dimension
     * move of a non-player)
     */
    public static net.minecraft.world.entity.Entity sendToLimbo(net.minecraft.world.entity.Entity e) {
        // The Limbo check comes before the storm test, so a Wither Storm already in Limbo is sent
        // back rather than banished again.
        if (e.level().isClientSide()) return e;
        // Already in Limbo: send it back instead.
        if (LIMBO.equals(e.level().dimension())) {
            LimboManager.sendBackToOverworld(e);
            return e;
        }
        // The Wither Storm is one body with many parts and gets its own banishment.
        if (Factions.isWitherStorm(e)) {
            banishWitherStorm(e);
            return e;
        }
        // Never migrate a boss or anything that can't use a dimension portal.
        if (e instanceof EnderDragon || e instanceof EnderDragonPart || !e.canUsePortal(false)) {
            return e;
        }
        MinecraftServer server = e.getServer();
        if (server == null) return e;
        ServerLevel limbo = server.getLevel(LIMBO);
        if (limbo == null) return e;
        // Started while the entity is still in its origin world.
        LimboBanishFx.start(e);

        // Chunks, shell and floor are put in place before the move so the arrival lands on a
        // loaded, solid block.
        forceLoadCube(limbo);
        ensureCube(limbo);
        ensureFloorUnder(limbo, SPAWN);

        // Centre of the spawn block: (0.5, 61, 0.5).
        double x = SPAWN.getX() + 0.5, y = SPAWN.getY(), z = SPAWN.getZ() + 0.5;
        if (e instanceof ServerPlayer player) {
            player.teleportTo(limbo, x, y, z, player.getYRot(), player.getXRot());
            return player;
        }
        // Cross-dimension move; vanilla recreates the entity in Limbo, so the caller
        // must track the new instance.
        return e.changeDimension(new DimensionTransition(
                limbo, new Vec3(x, y, z), Vec3.ZERO, e.getYRot(), e.getXRot(),
                DimensionTransition.DO_NOTHING));
    }

    /** Banishes the Wither Storm to Limbo: plays the banish effect, teleports the core to the
     * cube's spawn point, discards its parts left in the origin world and registers it with
     * {@link LimboManager}. */
    private static void banishWitherStorm(net.minecraft.world.entity.Entity storm) {
        if (!(storm.level() instanceof ServerLevel stormLevel)) {
            return;
        }
        MinecraftServer server = stormLevel.getServer();
        ServerLevel limbo = server == null ? null : server.getLevel(LIMBO);
        if (limbo == null) {
            return;
        }
        // Capture identity before the move.
        ResourceKey<Level> originDim = stormLevel.dimension();
        // Taken before teleporting, since afterwards the storm's position is in Limbo; origin
        // parts are cleared around this point.
        BlockPos originPos = storm.blockPosition();
        // The UUID is the only handle used to find the core in Limbo after the move.
        java.util.UUID creature = storm.getUUID();
        // Uses the attribute's base value, not current health; 300 applies when the storm is not a
        // LivingEntity.
        float maxHealth = storm instanceof net.minecraft.world.entity.LivingEntity le
                ? (float) le.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                : 300.0F;
        // Count the storm's parts within 128 blocks; 12 if none are found, clamped to 8..24.
        final double r2 = 128.0 * 128.0;
        int parts = 0;
        for (net.minecraft.world.entity.Entity e : stormLevel.getAllEntities()) {
            if (e != storm && Factions.isWitherStormPart(e) && e.distanceToSqr(storm.position()) <= r2) {
                parts++;
            }
        }
        // Examples: 0 parts found gives 12, 5 gives 8, 30 gives 24.
        int partCount = Math.max(8, Math.min(24, parts > 0 ? parts : 12));

        LimboBanishFx.start(storm);
        forceLoadCube(limbo);
        ensureCube(limbo);
        ensureFloorUnder(limbo, SPAWN);

        double x = SPAWN.getX() + 0.5, y = SPAWN.getY(), z = SPAWN.getZ() + 0.5;
        storm.teleportTo(limbo, x, y, z, java.util.Set.of(), storm.getYRot(), storm.getXRot());
        // Verify the move landed before the origin parts are wiped, and keep the core from despawning.
        net.minecraft.world.entity.Entity core = limbo.getEntity(creature);
        TheVillageFightsBack.LOGGER.info("[Limbo] banish wither storm {}: landed-in-limbo={}, parts={}",
                creature, core != null, partCount);
        // Persistence is set on the instance found in Limbo by UUID, not on the reference passed
        // in.
        if (core instanceof net.minecraft.world.entity.Mob mob) {
            mob.setPersistenceRequired();
        }

        if (core == null) {
            return; // the move didn't land — leave the origin parts intact rather than orphan both
        }
        // Clear the origin parts from the origin world.
        for (net.minecraft.world.entity.Entity e : stormLevel.getAllEntities()) {
            // Same 128-block radius as the count (squared 16384), measured from the captured
            // origin position.
            if (Factions.isWitherStormPart(e)
                    && e.distanceToSqr(originPos.getX() + 0.5, originPos.getY(), originPos.getZ() + 0.5) <= r2) {
                e.discard();
            }
        }
        LimboManager.registerWitherStorm(server, creature, originDim, originPos, maxHealth, partCount);
    }

    // ---- events ---------------------------------------------------------------

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel limbo = event.getServer().getLevel(LIMBO);
        if (limbo == null) return;
        forceLoadCube(limbo);
        ensureCube(limbo);
        ensureCentralNest(limbo);
    }

    /** Places the Ancient Debris nest on top of the cube unless it is already there. */
    private static void ensureCentralNest(ServerLevel limbo) {
        // One block above the roof at y 81, so the nest sits on top of the cube. Only this one
        // block decides whether the nest exists.
        int nx = -8, ny = 82, nz = -8;
        if (limbo.getBlockState(new BlockPos(nx, ny, nz)).is(Blocks.ANCIENT_DEBRIS)) return;
        LimboNest.placeOnTop(limbo, nx, ny, nz);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Covers players entering Limbo by any route, not only through sendToLimbo.
        if (!LIMBO.equals(event.getTo())) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel limbo = player.getServer() == null ? null
                    : player.getServer().getLevel(LIMBO);
            if (limbo == null) return;
            forceLoadCube(limbo);
            if (ensureCube(limbo)) {
                // First-ever arrival builds the cube around them; teleport safely in.
                player.teleportTo(limbo, SPAWN.getX() + 0.5, SPAWN.getY(),
                        SPAWN.getZ() + 0.5, player.getYRot(), player.getXRot());
            }
            // Runs after any teleport above, so it uses the player's final position.
            ensureFloorUnder(limbo, player.blockPosition());
        }
    }

    /** Keep the 4×4 chunks around the cube ticking so its entities (and the mobs in it)
     * run even with no player watching. */
    private static void forceLoadCube(ServerLevel level) {
        // The cube lies in chunks -1..0 on both axes; one chunk of padding gives -2..1, 16 forced
        // chunks.
        for (int cx = -2; cx <= 1; cx++) {
            for (int cz = -2; cz <= 1; cz++) {
                level.setChunkForced(cx, cz, true);
            }
        }
    }

    /**
     * Build the fake-bedrock cube and place a Limbo bed inside it.
     *
     * @return true if the cube was just generated (not present before)
     */
    private static boolean ensureCube(ServerLevel level) {
        BlockPos corner = new BlockPos(MIN_X, MIN_Y, MIN_Z);
        BlockState atCorner = level.getBlockState(corner);
        // Only this corner is tested: if it holds bedrock or fake bedrock the cube counts as built
        // and nothing else is repaired.
        if (atCorner.is(Blocks.BEDROCK) || atCorner.is(ModBlocks.FAKE_BEDROCK.get())) {
            return false; // already built on a previous run
        }

        BlockState bedrock = ModBlocks.FAKE_BEDROCK.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Closed shell of fake bedrock, hollow inside.
        for (int x = MIN_X; x <= MAX_X; x++) {
            for (int y = MIN_Y; y <= MAX_Y; y++) {
                for (int z = MIN_Z; z <= MAX_Z; z++) {
                    boolean shell = x == MIN_X || x == MAX_X
                            || y == MIN_Y || y == MAX_Y
                            || z == MIN_Z || z == MAX_Z;
                    pos.set(x, y, z);
                    // UPDATE_CLIENTS sends changes without neighbour updates across all 22×22×22 =
                    // 10,648 placements; the interior is cleared to air.
                    level.setBlock(pos, shell ? bedrock : air, Block.UPDATE_CLIENTS);
                }
            }
        }

        // A Limbo bed at a random interior spot, head to the north, never on the spawn column.
        net.minecraft.core.Direction facing =
                net.minecraft.core.Direction.NORTH;
        int sx;
        int sz;
        // Rejects x 0 with foot z 0 or 1, so neither the foot nor the head (one block north, z -
        // 1) lands on the spawn column.
        do {
            // sx is -10..9 (nextInt(20)); sz is -9..9 (nextInt(19)), one short of the interior so
            // the head at sz - 1 reaches no further than -10.
            sx = MIN_X + 1 + level.random.nextInt(MAX_X - MIN_X - 1);
            sz = MIN_Z + 2 + level.random.nextInt(MAX_Z - MIN_Z - 2);
        } while (sx == SPAWN.getX() && (sz == SPAWN.getZ() || sz - 1 == SPAWN.getZ()));
        BlockPos footPos = new BlockPos(sx, MIN_Y + 1, sz);
        BlockState foot = ModBlocks.LIMBO_BED.get().defaultBlockState()
                .setValue(net.minecraft.world.level.block.BedBlock.PART,
                        net.minecraft.world.level.block.state.properties.BedPart.FOOT)
                .setValue(net.minecraft.world.level.block.BedBlock.FACING, facing);
        BlockState head = ModBlocks.LIMBO_BED.get().defaultBlockState()
                .setValue(net.minecraft.world.level.block.BedBlock.PART,
                        net.minecraft.world.level.block.state.properties.BedPart.HEAD)
                .setValue(net.minecraft.world.level.block.BedBlock.FACING, facing);
        level.setBlock(footPos, foot, Block.UPDATE_ALL);
        level.setBlock(footPos.relative(facing), head, Block.UPDATE_ALL);
        return true;
    }

}
