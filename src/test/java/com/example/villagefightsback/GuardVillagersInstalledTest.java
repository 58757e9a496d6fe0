/*
 * Game tests that run with the guardvillagers library loaded and cover how brain nodes use its
 * Guard entities: founding guards and barracks musters, weapons by node stage, an emerald per
 * kill, the upgraded guard's death blast and dropped grenades, guards raised after a villager
 * death, General Darius's escort and the stage-2 guard egg. Before each test the MCA compatibility
 * setting is switched off and the clock moved to morning; afterwards both are put back. Nodes come
 * from TestGame.node and are detached with TestGame.forget in finally blocks.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import guardvillagers.Guard;
import guardvillagers.GuardVillagers;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Guard Villagers installed (with MCA's villagers switched off, so guards are its guards). */
@Tag("optional-mods")
class GuardVillagersInstalledTest {
    static ServerLevel w() { return TestGame.overworld(); }

    /**
     * Lists the living guards in a box reaching r blocks from c.
     */
    static List<Guard> guards(BlockPos c, double r) {
        return w().getEntitiesOfClass(Guard.class, new AABB(c).inflate(r), Entity::isAlive);
    }

    /**
     * The clock and MCA setting as found before each test, put back by restore.
     */
    static long t0;
    static boolean mca;

    @BeforeEach
    void morningWithoutMcaVillagers() {
        mca = Config.MCA_COMPAT.get();
        Config.MCA_COMPAT.set(false);
        t0 = w().getDayTime();
        // Jumps to tick 1000 of the next day: from t0 = 30500, floorDiv gives 1, so 24000 + 25000
        // = 49000; the clock only moves forward.
        w().setDayTime(Math.floorDiv(t0, 24000L) * 24000L + 25000L);
    }

    @AfterEach
    void restore() {
        Config.MCA_COMPAT.set(mca);
        w().setDayTime(t0);
    }

    /** A stage-1 node placed where no villager lives, beside the player, and its founding. */
    static GlobalPos found(BlockPos c) {
        // The player stands one block off diagonally when the node is placed, then 40 ticks give
        // the founding time to happen.
        TestGame.moveTo(c.offset(1, 0, 1));
        GlobalPos gp = TestGame.node(c, 1);
        TestGame.tick(40);
        return gp;
    }

    @Test
    void aNewNodeIsFoundedWithFourGuardsAndABarracksMustersOneEachPeriod() {
        BlockPos c = TestGame.region();
        GlobalPos gp = found(c);
        try {
            // Counts guards within 6 blocks of the node just after founding.
            assertEquals(4 + 1, guards(c, 6).size(), "the four founders and the node's own stage-1 guard");
            BlockPos barracks = c.east(16);
            w().setBlock(barracks, ModBlocks.BARRACKS_NODE.get().defaultBlockState(), 3);
            int before = guards(barracks, 5).size();
            // Jumps to the next sunset, tick 12000 of a day: from 49000, floorDiv(61000, 24000) =
            // 2, so 3 * 24000 - 12000 = 60000; the result is always later than the current time.
            w().setDayTime((Math.floorDiv(w().getDayTime() + 12000, 24000) + 1) * 24000 - 12000);
            // the sunset cycle musters the squad one guard a second, whatever the clock's phase
            TestGame.tick(101);
            // Four new guards stand at the barracks after the muster.
            assertEquals(before + 4, guards(barracks, 5).size());
            w().removeBlock(barracks, false);
        } finally {
            TestGame.forget(gp);
        }
    }

    @Test
    void guardsAreArmedByStageEarnAnEmeraldPerKillAndExplodeOnceUpgraded() {
        BlockPos o = TestGame.region();
        GlobalPos gp = TestGame.node(o, 2);
        // The node's economy record, read and changed as the test runs.
        BrainNodeData.Econ econ = BrainNodeData.get(w().getServer()).econ(gp);
        try {
            // At stage 2 a guard spawned near the node carries a crossbow once it has had 100
            // ticks.
            Guard g = TestGame.spawn(GuardVillagers.GUARD.get(), o.east(12));
            TestGame.tick(100);
            assertTrue(g.getMainHandItem().is(Items.CROSSBOW));
            // After the level goes to 3, a newly spawned guard carries a mace instead.
            econ.setLevel(3);
            g = TestGame.spawn(GuardVillagers.GUARD.get(), o.east(12));
            TestGame.tick(100);
            assertTrue(g.getMainHandItem().is(ModItems.MACE.get()));

            int emeralds = econ.getEmeralds();
            // A zombie killed by the guard adds one emerald to the node.
            TestGame.spawn(EntityType.ZOMBIE, o.east(14)).hurt(w().damageSources().mobAttack(g), 1000);
            assertEquals(emeralds + 1, econ.getEmeralds());

            // Where the upgraded guard stood when it died; the blast must leave the block under it
            // empty and start a fire within 4 blocks.
            BlockPos fell = g.blockPosition();
            g.hurt(w().damageSources().mobAttack(TestGame.spawn(EntityType.ZOMBIE, o.east(13))), 1000);
            assertTrue(w().getBlockState(fell.below()).isAir(), "the blast breaks the ground");
            assertTrue(BlockPos.betweenClosedStream(fell.offset(-4, -4, -4), fell.offset(4, 4, 4))
                    .anyMatch(b -> w().getBlockState(b).is(Blocks.FIRE)), "and sets fire");

            int grenades = 0;
            // A single fallen guard is not sure to drop a grenade, so up to 20 are killed on one
            // spot until one appears; the count must then be exactly one.
            for (int i = 0; i < 20 && grenades == 0; i++) {
                TestGame.spawn(GuardVillagers.GUARD.get(), o.west(12)).kill();
                grenades = w().getEntitiesOfClass(ItemEntity.class, new AABB(o.west(12)).inflate(3),
                        e -> e.getItem().is(ModItems.FIRE_GRENADE.get())).size();
            }
            assertEquals(1, grenades, "half of fallen guards drop a fire grenade");
        } finally {
            TestGame.forget(gp);
        }
    }

    @Test
    void aVillagerDeathRaisesAGuardDariusMarchesWithAnEscortAndTheGuardEggHatchesOne() {
        BlockPos o = TestGame.region();
        GlobalPos gp = TestGame.node(o, 4);
        // Stage 4 with 100 extra emeralds gives the node funds for what follows.
        BrainNodeData.get(w().getServer()).econ(gp).addEmeralds(100);
        int escort = Config.GUARDS_SPAWNING_WITH_GENERAL_DARIUS.get();
        ServerPlayer p = TestGame.player();
        try {
            TestGame.spawn(EntityType.VILLAGER, o.east(3));
            // A living villager is spawned first and 41 ticks pass before the guard count is taken
            // as a baseline.
            TestGame.tick(41);
            int before = guards(o, 12).size();
            TestGame.spawn(EntityType.VILLAGER, o.east(3)).kill();
            TestGame.tick(41);
            // The villager's death shows in the node's log as a raised guard, and one more guard
            // stands near the node.
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("Guard raised (-3)")));
            assertEquals(before + 1, guards(o, 12).size());

            Config.GUARDS_SPAWNING_WITH_GENERAL_DARIUS.set(3);
            // A ravager 20 blocks away brings out General Darius; get(0) fails the test when no
            // general is within 10 blocks.
            TestGame.spawn(EntityType.RAVAGER, o.east(20));
            TestGame.tick(41);
            w().getEntitiesOfClass(GeneralDariusEntity.class, new AABB(o).inflate(10)).get(0);
            // His escort adds the configured three guards to the earlier count.
            assertEquals(before + 1 + 3, guards(o, 12).size(), "his escort");

            BlockPos at = o.south(30);
            ItemStack egg = new ItemStack(ModItems.GUARD_STAGE2.get());
            // The stage-2 guard egg is used 30 blocks south, clear of the guards above, and must
            // hatch a stage-2 guard holding a crossbow.
            p.setItemInHand(InteractionHand.MAIN_HAND, egg);
            p.gameMode.useItemOn(p, w(), egg, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(at.below()), Direction.UP, at.below(), false));
            Guard hatched = guards(at, 2).get(0);
            assertTrue(UpgradeState.isStage2(hatched) && hatched.getMainHandItem().is(Items.CROSSBOW));
        } finally {
            Config.GUARDS_SPAWNING_WITH_GENERAL_DARIUS.set(escort);
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            TestGame.forget(gp);
        }
    }
}
