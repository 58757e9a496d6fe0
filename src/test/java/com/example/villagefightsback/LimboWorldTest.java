/*
 * Exercises the Limbo dimension on the shared test server from `TestGame`. It covers four
 * behaviours: seeded cubes built in freshly loaded chunks, drifting columns that copy blocks from
 * Overworld or Nether chunks, the nest eggs at the centre, and phantoms that gather around a
 * player standing in Limbo. The tests share the one player and level, so each one that moves the
 * player, changes the held item or places blocks puts them back in a `finally` block. This keeps
 * later tests starting from the same region.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class LimboWorldTest {

    /**
     * Looks up the Limbo level on the host server every time instead of caching it.
     */
    private static ServerLevel limbo() { return TestGame.host().server.getLevel(LimboDimension.LIMBO); }

    @Test
    void loadedLimboChunksTurnBedrockFakeAndBuildTheirSeededCube() {
        ServerLevel limbo = limbo();
        long seed = limbo.getSeed();
        int cz = -300;
        // Scans chunk x from 0 to 299 in row z = -300 for the first chunk whose seeded cube exists
        // and has a nest; `orElseThrow` fails the test if the seed yields none.
        int cx = IntStream.range(0, 300).filter(x -> {
            LimboCubes.Cube c = LimboCubes.cubeForChunk(seed, x, cz);
            return c != null && c.hasNest();
        }).findFirst().orElseThrow();
        LimboCubes.Cube c = LimboCubes.cubeForChunk(seed, cx, cz);
        BlockPos bedrock = new BlockPos(cx * 16, -60, cz * 16);
        // Loads the chunk first so the bedrock set next lands in a loaded chunk, and the following
        // tick shows whether Limbo turns it into fake bedrock.
        limbo.getChunk(cx, cz);
        limbo.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        TestGame.tick(1);

        assertTrue(limbo.getBlockState(bedrock).is(ModBlocks.FAKE_BEDROCK.get()));
        // Offset from the minimum corner to the opposite corner; for a cube of size 5 that is
        // `min.offset(4, 4, 4)`.
        int last = c.size() - 1;
        BlockPos min = new BlockPos(c.x0(), c.y0(), c.z0());
        assertTrue(limbo.getBlockState(min).is(ModBlocks.FAKE_BEDROCK.get()));
        assertTrue(limbo.getBlockState(min.offset(last, last, last)).is(ModBlocks.FAKE_BEDROCK.get()));
        // The ancient debris floor sits in the cube's centre column, one block above its bottom
        // layer `y0`.
        BlockPos floor = new BlockPos(c.center(c.x0()), c.y0() + 1, c.center(c.z0()));
        assertTrue(limbo.getBlockState(floor).is(Blocks.ANCIENT_DEBRIS));
        // Counts eggs in the 3x3 layer directly above the debris floor; a nest must hold one to
        // three.
        long eggs = BlockPos.betweenClosedStream(floor.offset(-1, 1, -1), floor.offset(1, 1, 1))
                .filter(p -> limbo.getBlockState(p).is(ModBlocks.LIMBO_EGG.get())).count();
        assertTrue(eggs >= 1 && eggs <= 3, "eggs " + eggs);
        // Searches the cube grown by one block on each side, from `min - 1` to `min + size`, so
        // glowstone on the outer shell also counts.
        assertTrue(BlockPos.betweenClosedStream(min.offset(-1, -1, -1), min.offset(c.size(), c.size(), c.size()))
                .anyMatch(p -> limbo.getBlockState(p).is(ModBlocks.FORGOTTEN_GLOWSTONE.get())));
        // Chunks (1,-1) and (0,0) next to the origin must never get a seeded cube.
        assertTrue(LimboCubes.cubeForChunk(seed, 1, -1) == null && LimboCubes.cubeForChunk(seed, 0, 0) == null);
    }

    @Test
    void aDriftingLimboColumnMirrorsItsOverworldChunkAndSharesEditsBothWaysUntilItUnloads() {
        ServerLevel limbo = limbo();
        ServerLevel ow = TestGame.overworld();
        ServerPlayer p = TestGame.player();
        long seed = limbo.getSeed();
        int cz = -400;
        // First chunk in row z = -400 whose drift type copies the Overworld; the gold block goes
        // at offset (3, 3) inside it at ground height.
        int cx = IntStream.range(0, 2000)
                .filter(x -> LimboDrift.type(seed, x, cz) == LimboDrift.Type.OVERWORLD).findFirst().orElseThrow();
        BlockPos twin = new BlockPos(cx * 16 + 3, TestGame.GROUND, cz * 16 + 3);
        ow.setBlock(twin, Blocks.GOLD_BLOCK.defaultBlockState(), 3);
        // A Nether column copies the eighth of its Nether chunk at the same offset within the chunk.
        int nx = IntStream.range(0, 2000).filter(x -> LimboDrift.type(seed, x, cz) == LimboDrift.Type.NETHER).findFirst().orElseThrow();
        // The Nether source chunk is the drifting chunk index shifted right by 3. For nx = 17 and
        // cz = -400 that is Nether chunk (2, -50), so the gold lands at block (37, 10, -795), at
        // local offset (5, 5).
        TestGame.host().server.getLevel(Level.NETHER).setBlock(new BlockPos((nx >> 3) * 16 + 5, 10, (cz >> 3) * 16 + 5), Blocks.GOLD_BLOCK.defaultBlockState(), 3);
        // The Limbo chunks load only after both source blocks are placed, so the copy sees them.
        limbo.getChunk(nx, cz);
        limbo.getChunk(cx, cz);
        // A zombie spawned inside the drifting column must have left that chunk after 13 ticks.
        Zombie stray = EntityType.ZOMBIE.spawn(limbo, new BlockPos(cx * 16 + 8, 100, cz * 16 + 8), MobSpawnType.COMMAND);
        TestGame.tick(13);

        assertTrue(limbo.getBlockState(new BlockPos(nx * 16 + 5, 10, cz * 16 + 5)).is(Blocks.GOLD_BLOCK));
        assertTrue(limbo.getBlockState(twin).is(Blocks.GOLD_BLOCK));
        // Grass under the gold shows the Overworld ground was copied too, not just the one placed
        // block.
        assertTrue(limbo.getBlockState(twin.below()).is(Blocks.GRASS_BLOCK));
        assertNotEquals(new ChunkPos(cx, cz), stray.chunkPosition());
        stray.discard();
        ItemStack held = p.getMainHandItem();
        Runnable stoneOnTwin = () -> {
            ItemStack stone = new ItemStack(Items.STONE);
            p.setItemInHand(InteractionHand.MAIN_HAND, stone);
            // Right-clicks the top face of the twin block with stone, which places stone on top of
            // it in the Overworld.
            p.gameMode.useItemOn(p, ow, stone, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(twin), Direction.UP, twin, false));
        };
        try {
            TestGame.moveTo(twin.north(3));
            stoneOnTwin.run();
            assertTrue(limbo.getBlockState(twin.above()).is(Blocks.STONE));

            // Stands the player 2.5 blocks north of the twin inside Limbo, so the break below
            // happens in Limbo and must show up in the Overworld.
            p.teleportTo(limbo, twin.getX() + 0.5, twin.getY(), twin.getZ() - 2.5, 0, 0);
            TestGame.tick(1);
            p.gameMode.destroyBlock(twin.above());
            assertTrue(ow.getBlockState(twin.above()).isAir());

            // Back in the overworld the player leaves the Limbo column behind: it unloads and no longer shares edits.
            TestGame.moveTo(twin.north(3));
            stoneOnTwin.run();
            // With the player gone from Limbo, stone placed again in the Overworld no longer
            // reaches the Limbo copy.
            assertTrue(limbo.getBlockState(twin.above()).isAir());
        } finally {
            p.setItemInHand(InteractionHand.MAIN_HAND, held);
            TestGame.moveTo(TestGame.region());
        }
    }

    @Test
    void theCentralNestHoldsEggsThatHatchAPhantomUnlessSilkTouched() {
        ServerLevel limbo = limbo();
        ServerPlayer p = TestGame.player();
        // Centre of the nest near the world origin; eggs are looked for in the 3x3 ring at this
        // height.
        BlockPos nest = new BlockPos(-8, 83, -8);
        // `immutable()` is needed because `betweenClosedStream` reuses one mutable position for
        // every element.
        List<BlockPos> eggs = BlockPos.betweenClosedStream(nest.offset(-1, 0, -1), nest.offset(1, 0, 1))
                .filter(q -> limbo.getBlockState(q).is(ModBlocks.LIMBO_EGG.get())).map(BlockPos::immutable).toList();
        assertTrue(eggs.size() >= 1 && eggs.size() <= 3, "eggs " + eggs.size());
        BlockPos egg = eggs.get(0);
        // A 5x5x5 box around the egg in which a hatched phantom is counted.
        AABB hatch = new AABB(egg).inflate(2);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        pick.enchant(ModEnchantments.holder(limbo.registryAccess(), Enchantments.SILK_TOUCH), 1);
        try {
            p.teleportTo(limbo, egg.getX() + 0.5, egg.getY(), egg.getZ() + 2.5, 0, 0);
            p.setItemInHand(InteractionHand.MAIN_HAND, pick);
            // Breaking with Silk Touch must not hatch a phantom.
            p.gameMode.destroyBlock(egg);
            assertTrue(limbo.getEntitiesOfClass(LimboPhantomEntity.class, hatch).isEmpty());
            // Puts the egg back, then breaks it bare-handed, which must leave air and exactly one
            // phantom.
            limbo.setBlock(egg, ModBlocks.LIMBO_EGG.get().defaultBlockState(), 3);
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            p.gameMode.destroyBlock(egg);
            assertTrue(limbo.getBlockState(egg).isAir());
            assertEquals(1, limbo.getEntitiesOfClass(LimboPhantomEntity.class, hatch).size());
        } finally {
            limbo.getEntitiesOfClass(LimboPhantomEntity.class, hatch).forEach(LimboPhantomEntity::discard);
            limbo.setBlock(egg, ModBlocks.LIMBO_EGG.get().defaultBlockState(), 3);
            TestGame.moveTo(TestGame.region());
        }
    }

    @Test
    void limboPhantomsGatherAroundAPlayerInLimbo() {
        ServerLevel limbo = limbo();
        ServerPlayer p = TestGame.player();
        BlockPos r = TestGame.region();
        BlockPos spot = new BlockPos(r.getX(), 100, 3000);
        while (LimboDrift.type(limbo.getSeed(), spot.getX() >> 4, spot.getZ() >> 4) != LimboDrift.Type.NONE) spot = spot.east(16);
        List<LimboPhantomEntity> near = List.of();
        try {
            p.teleportTo(limbo, spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 0, 0);
            // Polls every 20 ticks, up to 2000 ticks, stopping once any phantom is within 64
            // blocks.
            for (int t = 0; t < 2000 && near.isEmpty(); t += 20) {
                TestGame.tick(20);
                near = limbo.getEntitiesOfClass(LimboPhantomEntity.class, p.getBoundingBox().inflate(64));
            }
            assertFalse(near.isEmpty());
            for (LimboPhantomEntity ph : near) {
                double flat = Math.hypot(ph.getX() - p.getX(), ph.getZ() - p.getZ());
                // Each phantom must be 19 to 41 blocks away horizontally and at least 6 blocks
                // above the player.
                assertTrue(flat >= 19 && flat <= 41 && ph.getY() >= p.getY() + 6, ph.toString());
            }
        } finally {
            near.forEach(LimboPhantomEntity::discard);
            TestGame.moveTo(r);
            // Removes `VERY_BAD_OMEN` from the player so the effect does not carry into later
            // tests.
            p.removeEffect(ModEffects.VERY_BAD_OMEN);
            TestGame.tick(20);
        }
    }
}
