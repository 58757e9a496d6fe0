/*
 * Runs a village's defensive growth in a booted world: villagers surveying and raising an inner
 * wall, stage upgrades that add an outer wall, gate shells and a glass dome, armed villagers and
 * golems turned into defenders, and newly joined villagers settling in. Each test builds its own
 * village with village(), which places a brain node, corner planks and villagers in a fresh
 * region, and raises the node's stage through the stage command in stage(). Building and walking
 * take many ticks, so most checks poll with tickUntil under a tick limit. The clock is set to a
 * morning before each test and restored after.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.goal.BuilderDefenseGoal;
import com.example.villagefightsback.goal.ReturnToVillageGoal;
import com.example.villagefightsback.goal.SettlerGoal;
import com.example.villagefightsback.goal.StoneAxeDefenseGoal;
import com.example.villagefightsback.infection.MinerRole;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VillageDefenceTest {

    static ServerLevel w() { return TestGame.overworld(); }

    static BrainNodeData data() { return BrainNodeData.get(TestGame.host().server); }

    static GlobalPos gp(BlockPos p) { return GlobalPos.of(Level.OVERWORLD, p); }

    /**
     * The search box is a cube grown by r on each side, not a sphere, and only living entities
     * count.
     */
    static <T extends Entity> List<T> near(Class<T> cls, BlockPos c, double r) {
        return w().getEntitiesOfClass(cls, new AABB(c).inflate(r), Entity::isAlive);
    }

    /**
     * The condition is checked before each tick and once more after the last, so the result is
     * false only if it never held; with max 0 it is checked once.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            TestGame.tick(1);
        }
        return done.getAsBoolean();
    }

    /** A node with village material at four corners and some villagers, the player beside it. */
    static BlockPos village(int villagers) {
        BlockPos c = TestGame.region();
        TestGame.moveTo(c.offset(1, 0, 2));
        // Planks at the four corners (±4, ±4) around the node.
        for (int[] d : new int[][] {{4, 4}, {-4, 4}, {4, -4}, {-4, -4}})
            w().setBlock(c.offset(d[0], 0, d[1]), Blocks.OAK_PLANKS.defaultBlockState(), 3);
        w().setBlock(c, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        // Villagers stand in a row two blocks east of the node, one per block along z.
        for (int i = 0; i < villagers; i++) TestGame.spawn(EntityType.VILLAGER, c.offset(2, 0, i));
        return c;
    }

    static WallPlan surveyed(BlockPos c) {
        // Fails the test if no wall plan exists for the node within 400 ticks.
        assertTrue(tickUntil(400, () -> data().getWallPlan(gp(c)) != null));
        return data().getWallPlan(gp(c));
    }

    /** Sets the stage of the node beside the player, with a reserve so a reflex purchase does not cost the stage. */
    static void stage(BlockPos c, int s) {
        // The player is put at the same spot beside the node that village() used, before the
        // command runs.
        TestGame.moveTo(c.offset(1, 0, 2));
        TestGame.command("/thevillagefightsback brain_stage_set " + s);
        data().econ(gp(c)).addEmeralds(30);
    }

    /**
     * Static so the day time saved before a test is still there for restoreTime.
     */
    static long t0;

    @BeforeEach
    void morning() {
        t0 = w().getDayTime();
        // Jumps to 1000 ticks into the next day, so the clock only moves forward: t0 = 30000 gives
        // 24000 + 25000 = 49000.
        w().setDayTime(Math.floorDiv(t0, 24000L) * 24000L + 25000L);
    }

    @AfterEach
    void restoreTime() { w().setDayTime(t0); }

    @Test
    void buildersRaiseTheInnerWallCelebrateAndRebuildABrokenSlot() {
        BlockPos c = village(3);
        WallPlan plan = surveyed(c);
        // Once the survey is done, no villager near the node is still marked as founding.
        assertTrue(near(Villager.class, c, 20).stream().noneMatch(v -> v.getPersistentData().getBoolean(FoundingManager.NBT_FOUNDING)));
        assertTrue(tickUntil(400, () -> near(Villager.class, c, 40).stream().anyMatch(BuilderRole::isBuilder)));
        // The wall must be complete within 4000 ticks, its first gate built of fake cobblestone,
        // fireworks fired and every builder released.
        assertTrue(tickUntil(4000, plan::isComplete));
        assertTrue(plan.blocks().stream().allMatch(b -> plan.isBuilt(w(), b)));
        assertTrue(w().getBlockState(plan.gates().get(0)).is(ModBlocks.FAKE_COBBLESTONE.get()));
        assertFalse(near(FireworkRocketEntity.class, c, 40).isEmpty());
        assertTrue(near(Villager.class, c, 40).stream().noneMatch(BuilderRole::isBuilder));
        Villager home = near(Villager.class, c, 40).get(0);
        // Puts the villager inside the wall, 1.5 blocks from the node.
        home.teleportTo(c.getX() - 1.5, c.getY(), c.getZ() + 1.5);
        Zombie outside = TestGame.spawn(EntityType.ZOMBIE, c.offset(40, 0, 0));
        Zombie inside = TestGame.spawn(EntityType.ZOMBIE, c.offset(1, 0, -1));
        // A zombie 40 blocks out is refused as a target, one inside the wall is accepted.
        home.setTarget(outside);
        assertNull(home.getTarget());
        home.setTarget(inside);
        assertSame(inside, home.getTarget());
        // The target is cleared and both zombies discarded so they do not interfere with the
        // rebuild.
        home.setTarget(null);
        outside.discard();
        inside.discard();
        // Breaking the first wall block leaves air and an incomplete plan, and builders must
        // restore that very block within 1500 ticks.
        WallBlock slot = plan.blocks().get(0);
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        TestGame.player().gameMode.destroyBlock(slot.pos());
        assertTrue(w().getBlockState(slot.pos()).isAir());
        assertFalse(plan.isComplete());
        assertTrue(tickUntil(1500, () -> plan.isComplete() && plan.isBuilt(w(), slot)));
    }

    @Test
    void stageThreeRaisesAnObsidianOuterWallWithGateShells() {
        // The setting is saved so the finally block can put it back.
        double mult = Config.MULTIPLIER_NUMBER_OF_SETTLERS.get();
        // a single expansion settler, so the outer survey soon stops waiting for settlers
        Config.MULTIPLIER_NUMBER_OF_SETTLERS.set(0.1);
        try {
            BlockPos c = village(3);
            surveyed(c);
            stage(c, 3);
            // Polls for an outer plan that exists and is complete.
            assertTrue(tickUntil(2000, () -> data().getOuterWallPlan(gp(c)) != null && data().getOuterWallPlan(gp(c)).isComplete()));
            WallPlan outer = data().getOuterWallPlan(gp(c));
            // The outer wall holds obsidian; its first gate is fake obsidian with protecting glass
            // five blocks up and exactly one defender four blocks up.
            assertTrue(outer.blocks().stream().anyMatch(b -> w().getBlockState(b.pos()).is(Blocks.OBSIDIAN)));
            BlockPos gate = outer.gates().get(0);
            assertTrue(w().getBlockState(gate).is(ModBlocks.FAKE_OBSIDIAN.get()));
            assertTrue(w().getBlockState(gate.above(5)).is(ModBlocks.PROTECTING_GLASS.get()));
            assertEquals(1, near(WallDefenderEntity.class, gate.above(4), 1).size());
        } finally {
            Config.MULTIPLIER_NUMBER_OF_SETTLERS.set(mult);
        }
    }

    @Test
    void stageTwoShellsEveryGateAndStageFourDomesTheVillage() {
        BlockPos c = village(3);
        WallPlan plan = surveyed(c);
        stage(c, 2);
        // After stage 2 each gate gets a shell: air at the centre four blocks above it, protecting
        // glass above that and at its north-east corner, and one defender inside.
        TestGame.tick(40);
        for (BlockPos gate : plan.gates()) {
            BlockPos centre = gate.above(4);
            assertTrue(w().getBlockState(centre).isAir());
            assertTrue(w().getBlockState(centre.above()).is(ModBlocks.PROTECTING_GLASS.get()));
            assertTrue(w().getBlockState(centre.east().north()).is(ModBlocks.PROTECTING_GLASS.get()));
            assertEquals(1, near(WallDefenderEntity.class, centre, 1).size());
        }
        // The dome top sits 1 plus the rounded widest horizontal wall distance above the highest
        // wall block; a wall top of 5 and a radius of 10.4 give 5 + 1 + 10 = 16.
        int wallTop = plan.blocks().stream().mapToInt(b -> b.pos().getY()).max().getAsInt();
        double radius = plan.blocks().stream().mapToDouble(b -> Math.hypot(b.pos().getX() - c.getX(), b.pos().getZ() - c.getZ())).max().getAsDouble();
        BlockPos top = new BlockPos(c.getX(), wallTop + 1 + (int) Math.round(radius), c.getZ());
        // Air there before stage 4; after it reinforced glass with air beneath, so the dome is a
        // shell and not solid.
        assertTrue(w().getBlockState(top).isAir());
        stage(c, 4);
        TestGame.tick(40);
        assertTrue(w().getBlockState(top).is(ModBlocks.REINFORCED_GLASS.get()));
        assertTrue(w().getBlockState(top.below()).isAir());
    }

    @Test
    void stageUpgradesArmTheVillagersAndTurnGolemsIntoDefendersThenGigachads() {
        BlockPos c = village(2);
        // One naturally spawned golem and one player-built golem, to show only the first is
        // converted.
        TestGame.spawn(EntityType.IRON_GOLEM, c.offset(-3, 0, 0));
        IronGolem built = TestGame.spawn(EntityType.IRON_GOLEM, c.offset(-3, 0, 3));
        built.setPlayerCreated(true);
        stage(c, 2);
        TestGame.tick(100);
        // After stage 2 exactly one defender golem, two node charges and a stone axe in every
        // nearby villager's hand.
        assertEquals(1, near(DefenderGolemEntity.class, c, 30).size());
        assertEquals(2, w().getBlockState(c).getValue(VillageBrainNodeBlock.CHARGES));
        assertTrue(near(Villager.class, c, 10).stream().allMatch(v -> v.getMainHandItem().is(Items.STONE_AXE)));
        stage(c, 3);
        TestGame.tick(100);
        // Miners are left out of the weapon and armour checks.
        List<Villager> fighters = near(Villager.class, c, 10).stream().filter(v -> !MinerRole.isMiner(v)).toList();
        assertFalse(fighters.isEmpty());
        for (Villager v : fighters) {
            assertTrue(v.getMainHandItem().is(ModItems.ALIEN_SLASHER.get()));
            assertTrue(v.getItemBySlot(EquipmentSlot.FEET).is(Items.IRON_BOOTS));
            // Each fighter must reach at least 7 armour with iron boots and the slasher.
            assertTrue(v.getAttributeValue(Attributes.ARMOR) >= 7.0);
        }
        Villager armed = fighters.get(0);
        // A stick is refused and the slasher stays, while an emerald is accepted; the slasher is
        // then handed back before stage 4.
        armed.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        assertTrue(armed.getMainHandItem().is(ModItems.ALIEN_SLASHER.get()));
        armed.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD));
        assertTrue(armed.getMainHandItem().is(Items.EMERALD));
        armed.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ALIEN_SLASHER.get()));
        stage(c, 4);
        TestGame.tick(100);
        // Stage 4 brings exactly one gigachad golem with a rocket launcher, leaves the
        // player-built golem alive and unconverted, and gives fighters the eradicator.
        List<GigachadGolemEntity> giga = near(GigachadGolemEntity.class, c, 30);
        assertEquals(1, giga.size());
        assertTrue(giga.get(0).getMainHandItem().is(ModItems.ROCKET_LAUNCHER.get()));
        assertTrue(built.isAlive() && !(built instanceof DefenderGolemEntity));
        assertTrue(near(Villager.class, c, 10).stream().filter(v -> !MinerRole.isMiner(v))
                .allMatch(v -> v.getMainHandItem().is(ModItems.ALIEN_ERADICATOR.get())));
    }

    @Test
    void joiningVillagersGetAllyGoalsSettleAndWalkBackWhenTheyStray() {
        BlockPos c = village(1);
        // The joining villager spawns near the node; the stranger 400 blocks out serves as a
        // control.
        Villager v = TestGame.spawn(EntityType.VILLAGER, c.offset(4, 0, -3));
        Villager stranger = TestGame.spawn(EntityType.VILLAGER, c.offset(400, 0, 0));
        for (Class<?> goal : List.of(SettlerGoal.class, ReturnToVillageGoal.class, StoneAxeDefenseGoal.class, BuilderDefenseGoal.class))
            assertTrue(v.goalSelector.getAvailableGoals().stream().anyMatch(g -> goal.isInstance(g.getGoal())), goal.getSimpleName());
        assertTrue(v.getMainHandItem().is(Items.STONE_AXE));
        // Within 41 ticks the joiner is marked settled and the stranger is not.
        TestGame.tick(41);
        assertTrue(v.getPersistentData().getBoolean(SettlerGoal.NBT_SETTLED));
        assertFalse(stranger.getPersistentData().getBoolean(SettlerGoal.NBT_SETTLED));
        // Sent 90 blocks away, the villager must walk back within 40 blocks of the node in 600
        // ticks; distanceToSqr is compared with 40 squared, 1600.
        v.teleportTo(c.getX() + 90.5, c.getY(), c.getZ() + 0.5);
        assertTrue(tickUntil(600, () -> v.distanceToSqr(c.getCenter()) < 40 * 40));
        IronGolem golem = TestGame.spawn(EntityType.IRON_GOLEM, c.offset(-2, 0, -2));
        // A golem takes no damage from the villager's hit and refuses it as a target.
        assertFalse(golem.hurt(w().damageSources().mobAttack(v), 5f));
        golem.setTarget(v);
        assertNull(golem.getTarget());
    }
}
