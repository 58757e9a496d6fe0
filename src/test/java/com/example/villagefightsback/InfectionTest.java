/*
 * Game tests of block infection around brain nodes: stage-2 nodes spread converted blocks and dirt
 * paths within a set reach, emerald kills lay infested paths, villagers become a node's miner and
 * turn rich blocks into emeralds, deaths near sculk catalysts bloom sculk, and rich blocks react
 * to mining and to the obliterator. Before each test the spread speed is raised and the shared
 * frontier queue emptied, and afterwards the speed is put back. node places a node and funds it,
 * forget detaches it and discards entities within 250 blocks, and tickUntil polls a condition in
 * 20-tick steps. Miner tests run in the End.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.goal.MinerGoal;
import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.infection.InfectionData;
import com.example.villagefightsback.infection.MinerRole;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InfectionTest {

    /**
     * The configured spread speed before the test, put back by restoreSpeed.
     */
    private double speed;

    /** The frontier queue is shared by every node left in the world; a faster drain keeps these tests' waits short. */
    @BeforeEach
    void fastSpread() {
        speed = Config.MULTIPLIER_BLOCK_INFECTION_SPEED.get();
        Config.MULTIPLIER_BLOCK_INFECTION_SPEED.set(10.0);
        // Earlier tests' villages leave their frontier queued ahead of this test's node: let it go,
        // and start in the morning so no sunset income is paid meanwhile.
        InfectionData d = InfectionData.get(level());
        // Polls each queued frontier entry and retires it until pollFrontier returns null.
        for (Long f; (f = d.pollFrontier()) != null; ) d.retire(f);
        level().setDayTime(1000);
    }

    @AfterEach
    void restoreSpeed() { Config.MULTIPLIER_BLOCK_INFECTION_SPEED.set(speed); }

    static ServerLevel level() { return TestGame.overworld(); }

    /** The End has an infection record of its own, not crowded by the overworld nodes the other tests leave behind. */
    static ServerLevel end() { return TestGame.host().server.getLevel(Level.END); }

    static BrainNodeData.Econ econ(BlockPos node) { return econ(level(), node); }

    static BrainNodeData.Econ econ(ServerLevel l, BlockPos node) {
        // Node economies are keyed by dimension and position together, so the same coordinates in
        // the End and the overworld are different nodes.
        return BrainNodeData.get(TestGame.host().server).econ(GlobalPos.of(l.dimension(), node));
    }

    static BlockPos node(BlockPos at, int stage) { return node(level(), at, stage); }

    /** A brain node placed at {@code at}, at the given stage, with emeralds to spare so its peacetime spending keeps that stage. */
    static BlockPos node(ServerLevel l, BlockPos at, int stage) {
        l.setBlock(at, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        econ(l, at).setLevel(stage);
        econ(l, at).addEmeralds(20);
        return at;
    }

    static void forget(BlockPos node) { forget(level(), node); }

    /** Detaches the node and empties its region, so its spread costs the later tests nothing. */
    static void forget(ServerLevel l, BlockPos node) {
        BrainNodeData.get(l.getServer()).removeBlock(GlobalPos.of(l.dimension(), node));
        l.getEntitiesOfClass(net.minecraft.world.entity.Entity.class, new AABB(node).inflate(250),
                e -> !(e instanceof net.minecraft.world.entity.player.Player)).forEach(net.minecraft.world.entity.Entity::discard);
    }

    /** Runs r with a config value set, then puts the old value back. */
    static <T> void with(ModConfigSpec.ConfigValue<T> v, T value, Runnable r) {
        // The old value is put back in finally, so a failed assertion inside r does not leave the
        // setting changed for later tests.
        T old = v.get();
        v.set(value);
        try { r.run(); } finally { v.set(old); }
    }

    /**
     * Checks the condition before each 20-tick step and once more after the last, so a max of 3000
     * allows 150 steps; returns true as soon as the condition holds.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int t = 0; t < max; t += 20) {
            if (done.getAsBoolean()) return true;
            TestGame.tick(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Counts matching block states in a box 2r+1 wide in x and z, from 3 below c to 1 above: r =
     * 40 covers 81 by 5 by 81 blocks.
     */
    static int count(BlockPos c, int r, java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> what) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -3, -r), c.offset(r, 1, r))) if (what.test(level().getBlockState(p))) n++;
        return n;
    }

    static Block block(String id) { return BuiltInRegistries.BLOCK.get(TheVillageFightsBack.id(id)); }

    @Test
    void brainNodeSpreadsFertileBlocksAndPathsAsTheServerTicks() {
        BlockPos node = node(TestGame.region(), 2);
        // Waits for more than 20 converted blocks and at least one dirt path within 40 blocks of
        // the node.
        assertTrue(tickUntil(3000, () -> count(node, 40, BlockMatcher::isConverted) > 20 && count(node, 40, s -> s.is(Blocks.DIRT_PATH)) > 0));
        // A spot 70 blocks east, checked to radius 10, must stay untouched.
        assertEquals(0, count(node.offset(70, 0, 0), 10, BlockMatcher::isConverted), "nothing beyond the stage-2 reach");
        forget(node);
    }

    @Test
    void spreadWaitsWhenSwitchedOffOrBelowStageTwo() {
        BlockPos off = node(TestGame.region(), 2), young = node(TestGame.region(), 1);
        // With infection switched off the stage-2 node is never even seeded and nothing nearby is
        // infected.
        with(Config.ENABLE_BLOCK_INFECTION, false, () -> {
            TestGame.tick(200);
            assertFalse(InfectionData.get(level()).hasSeeded(off.asLong()));
            assertEquals(0, count(off, 30, BlockMatcher::isInfection));
        });
        // Once switched back on, the stage-1 node is seeded but infects nothing within 30 blocks.
        TestGame.tick(400);
        assertTrue(InfectionData.get(level()).hasSeeded(young.asLong()));
        assertEquals(0, count(young, 30, BlockMatcher::isInfection));
        // Raising the level to 2 and adding emeralds lets the waiting frontier start converting.
        econ(young).setLevel(2);
        econ(young).addEmeralds(20);
        assertTrue(tickUntil(3000, () -> count(young, 30, BlockMatcher::isConverted) > 0), "the waiting frontier resumes at stage 2");
        forget(off);
        forget(young);
    }

    @Test
    void anEmeraldKillLaysAnInfestedPathThatFertilizesOnlyAroundItself() {
        BlockPos at = TestGame.region(), off = TestGame.region();
        var killer = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), at.offset(0, 0, 3));
        // The pig's fatal damage is credited to the emerald zombie, so the block under the pig
        // turns into infested path.
        TestGame.spawn(EntityType.PIG, at).hurt(level().damageSources().mobAttack(killer), 1000f);
        assertTrue(level().getBlockState(at.below()).is(ModBlocks.INFESTED_PATH.get()));
        assertTrue(tickUntil(3000, () -> count(at, 8, BlockMatcher::isConverted) > 3));
        // After 400 more ticks the infested path must still have converted nothing 30 blocks away.
        TestGame.tick(400);
        assertEquals(0, count(at.offset(30, 0, 0), 15, BlockMatcher::isConverted), "nothing beyond its reach");
        with(Config.ENABLE_EMERALD_INFESTATION, false, () -> {
            // With infestation switched off the same kind of kill leaves the grass under the pig,
            // while hatching an emerald cow still works.
            TestGame.spawn(EntityType.PIG, off).hurt(level().damageSources().mobAttack(killer), 1000f);
            var cow = EmeraldMobsTest.hatch(ModItems.EMERALD_COW_SPAWN.get(), off.offset(4, 0, 0));
            assertNotNull(cow, "emerald mobs stay");
            cow.discard();
        });
        assertTrue(level().getBlockState(off.below()).is(Blocks.GRASS_BLOCK));
        killer.discard();
    }

    @Test
    void aVillagerBecomesTheNodesMinerAndDeliversRichBlocksAsEmeralds() {
        // The node sits at y 49 in the End, with the two villagers three blocks off on either
        // side.
        BlockPos node = node(end(), TestGame.region().atY(49), 2);
        // One of the two takes the node as its job site and becomes a Limbo Sage, which never mines.
        List<Villager> vs = List.of(EntityType.VILLAGER.spawn(end(), node.offset(3, 0, 3), MobSpawnType.COMMAND),
                EntityType.VILLAGER.spawn(end(), node.offset(-3, 0, 3), MobSpawnType.COMMAND));
        TestGame.tick(100);
        // The baseline is taken after 100 ticks; the emerald count must rise above it from a
        // miner's deliveries.
        int before = econ(end(), node).getEmeralds();
        assertTrue(tickUntil(3000, () -> econ(end(), node).getEmeralds() > before));
        // orElseThrow fails the test when neither villager became the miner.
        Villager v = vs.stream().filter(MinerRole::isMiner).findFirst().orElseThrow();
        assertEquals("miner", v.getCustomName().getString());
        // The miner has exactly one MinerGoal, so taking the role did not add the goal twice.
        assertEquals(1, v.goalSelector.getAvailableGoals().stream().filter(w -> w.getGoal() instanceof MinerGoal).count());
        forget(end(), node);
    }

    @Test
    void aNodeKeepsOneMinerAndNeverAnEmeraldger() {
        BlockPos node = node(end(), TestGame.region().atY(49), 2);
        // An emeraldger stands two blocks from the node alongside the two villagers, and must
        // never take the miner role.
        EmeraldgerEntity ger = ModEntities.EMERALDGER.get().spawn(end(), node.offset(2, 0, 0), MobSpawnType.COMMAND);
        List<Villager> vs = List.of(EntityType.VILLAGER.spawn(end(), node.offset(-2, 0, 0), MobSpawnType.COMMAND),
                EntityType.VILLAGER.spawn(end(), node.offset(0, 0, 2), MobSpawnType.COMMAND));
        assertTrue(tickUntil(2000, () -> vs.stream().anyMatch(MinerRole::isMiner)));
        // Another 400 ticks after the first miner appears, to show that no second villager takes
        // the role.
        TestGame.tick(400);
        assertEquals(1, vs.stream().filter(MinerRole::isMiner).count());
        assertFalse(MinerRole.isMiner(ger));
        forget(end(), node);
    }

    @Test
    void deathNearASculkCatalystBloomsSculkOfItsTier() {
        BlockPos c = TestGame.region();
        // A fertile catalyst at c and a rich one 20 blocks east.
        level().setBlock(c, ModBlocks.FERTILE_SCULK_CATALYST.get().defaultBlockState(), 3);
        level().setBlock(c.offset(20, 0, 0), ModBlocks.RICH_SCULK_CATALYST.get().defaultBlockState(), 3);
        TestGame.spawn(EntityType.ZOMBIE, c.offset(3, 0, 0)).kill();
        // A zombie dying 3 blocks from the fertile catalyst spreads exactly 20 blocks of the
        // fertile tier, its maximum health.
        assertEquals(20, count(c.offset(3, 0, 0), 10, s -> s.is(BlockMatcher.sculk(false))), "a budget of the victim's 20 max HP");
        // At x+18 the rich catalyst is 2 blocks away and the fertile one 18, so the rich tier
        // blooms.
        TestGame.spawn(EntityType.ZOMBIE, c.offset(18, 0, 0)).kill();
        assertTrue(count(c.offset(18, 0, 0), 10, s -> s.is(BlockMatcher.sculk(true))) > 0, "the nearest catalyst's tier");
        // At x-12 the nearest catalyst is 12 blocks away, beyond the 8-block reach, so no sculk
        // appears.
        TestGame.spawn(EntityType.ZOMBIE, c.offset(-12, 0, 0)).kill();
        assertEquals(0, count(c.offset(-12, 0, 0), 3, s -> s.is(BlockMatcher.sculk(false))), "no catalyst within 8 blocks");
    }

    @Test
    void richBlocksHintWhenMinedAndTurnToAnEmeraldUnderTheObliterator() {
        BlockPos p = TestGame.region().below();
        level().setBlock(p, block("rich_dirt").defaultBlockState(), 3);
        // Empties the record of drawn strings, so only text from the frame below is matched.
        GuiGraphics.DRAWN.clear();
        assertTrue(TestGame.player().gameMode.destroyBlock(p));
        // Renders one client frame so the hint shown by the break above is drawn into the record.
        Minecraft.getInstance().standinRenderFrame();
        assertTrue(GuiGraphics.DRAWN.stream().anyMatch(s -> s.startsWith("Only villagers know") || s.startsWith("You need to obliterate")), GuiGraphics.DRAWN.toString());
        // Discards the drops from the first break, so the obliterator's single emerald can be
        // counted alone.
        level().getEntitiesOfClass(ItemEntity.class, new AABB(p).inflate(2)).forEach(ItemEntity::discard);

        level().setBlock(p, block("rich_stone").defaultBlockState(), 3);
        ItemStack tool = new ItemStack(ModItems.OBLITERATOR.get());
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, tool);
        try {
            // One left-click with the obliterator breaks the rich stone at once, leaves exactly
            // one emerald and costs the tool one point of durability.
            TestGame.player().gameMode.leftClickBlock(p, Direction.UP);
            assertTrue(level().getBlockState(p).isAir());
            List<ItemEntity> drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(p).inflate(1));
            assertEquals(1, drops.size());
            assertTrue(drops.get(0).getItem().is(Items.EMERALD));
            assertEquals(1, tool.getDamageValue());
        } finally {
            TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }
}
