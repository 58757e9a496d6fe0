/*
 * Tests mod blocks in a running test world. Each test takes a fresh spot from start(), places
 * blocks directly or by having the player click with a held item, then moves entities or advances
 * game ticks. It then asserts on block states, entity positions or dropped item entities. The
 * helpers all act on TestGame's overworld and player, and reset calls TestGame.clearStarted after
 * every test.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.hold;
import static com.example.villagefightsback.TestGame.start;
import static com.example.villagefightsback.TestGame.click;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class BlocksTest {

    private static ServerPlayer p() { return TestGame.player(); }

    private static ServerLevel lvl() { return TestGame.overworld(); }

    private static void fill(Block block, BlockPos from, BlockPos to) {
        // Covers the closed box, both corners included; flag 3 both updates neighbours and sends
        // the change to clients.
        for (BlockPos b : BlockPos.betweenClosed(from, to)) lvl().setBlock(b, block.defaultBlockState(), 3);
    }

    private static void walk(Entity e, Vec3 step, int times) {
        // Each call moves under MoverType.SELF, so collisions apply at every step; for example, 8
        // steps of 0.5 ask for 4 blocks.
        for (int i = 0; i < times; i++) e.move(MoverType.SELF, step);
    }

    private static Block modBlock(String name) {
        // Looks a block up in the block registry by its mod id, for blocks like rich_stone that
        // have no field here.
        return lvl().registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.BLOCK).get(TheVillageFightsBack.id(name));
    }

    @AfterEach
    void reset() {
        TestGame.clearStarted();
    }

    @Test
    void fakeCobblestoneWallLetsAlliesThroughButStopsOthers() {
        // The wall stands at x+2, runs from z-1 to z+6 and is two blocks high, so it covers both
        // the villager at z and the zombie at z+3.
        BlockPos at = start();
        fill(ModBlocks.FAKE_COBBLESTONE.get(), at.offset(2, 0, -1), at.offset(2, 1, 6));
        Villager villager = TestGame.spawn(EntityType.VILLAGER, at);
        Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, at.south(3));
        walk(villager, new Vec3(0.5, 0, 0), 8);
        walk(zombie, new Vec3(0.5, 0, 0), 8);
        // Both were asked to move 4 blocks east: the villager must pass the wall and the zombie
        // must stop short of it.
        assertTrue(villager.getX() > at.getX() + 4, "villager x " + villager.getX());
        assertTrue(zombie.getX() < at.getX() + 2, "zombie x " + zombie.getX());
    }

    @Test
    void fakeObsidianPassesThePlayerAndAFakeFloorOnRealGroundHoldsAllies() {
        BlockPos at = start();
        fill(ModBlocks.FAKE_OBSIDIAN.get(), at.offset(2, 0, -1), at.offset(2, 1, 1));
        walk(p(), new Vec3(0.5, 0, 0), 8);
        assertTrue(p().getX() > at.getX() + 4, "player x " + p().getX());

        // The single fake block sits on real ground, so moving the villager down 2 blocks leaves
        // it exactly at GROUND; once a second fake block replaces the ground beneath, the same
        // move lets it sink.
        BlockPos floor = at.south(4).below();
        lvl().setBlock(floor, ModBlocks.FAKE_COBBLESTONE.get().defaultBlockState(), 3);
        Villager villager = TestGame.spawn(EntityType.VILLAGER, floor.above());
        walk(villager, new Vec3(0, -0.5, 0), 4);
        assertEquals(TestGame.GROUND, villager.getY(), 1e-6);
        lvl().setBlock(floor.below(), ModBlocks.FAKE_COBBLESTONE.get().defaultBlockState(), 3);
        walk(villager, new Vec3(0, -0.5, 0), 4);
        assertTrue(villager.getY() < TestGame.GROUND, "y " + villager.getY());
    }

    @Test
    void protectingGlassFacesWhereItWasPlacedAndLetsShotsOutThatWayOnly() {
        BlockPos at = start();
        // A yaw of -90 faces east, so the glass placed next should face EAST.
        p().setYRot(-90);
        p().setXRot(0);
        hold(ModBlocks.PROTECTING_GLASS_ITEM.get(), 4);
        // Each click hits the top of the block below the target, stacking three glass blocks at
        // heights 0 to 2 above the ground at x+3.
        for (int y = 0; y < 3; y++) click(at.offset(3, y - 1, 0), Direction.UP);
        BlockPos glass = at.east(3);
        assertEquals(Direction.EAST, lvl().getBlockState(glass).getValue(ProtectingGlassBlock.FACING));

        WindChargeEntity out = new WindChargeEntity(lvl(), p());
        // Pitch 0 and yaw -90 send this charge east, out through the glass's facing side.
        out.shootFromRotation(p(), 0f, -90f, 0f, 1f, 0f);
        lvl().addFreshEntity(out);
        WindChargeEntity in = new WindChargeEntity(lvl(), p());
        // This charge starts 4.5 blocks east of the glass and flies west (yaw 90) toward its
        // facing side.
        in.setPos(at.getX() + 7.5, out.getY(), at.getZ() + 0.5);
        in.shootFromRotation(p(), 0f, 90f, 0f, 1f, 0f);
        lvl().addFreshEntity(in);
        TestGame.tick(6);
        assertFalse(out.isRemoved());
        assertTrue(out.getX() > glass.getX() + 1, "out x " + out.getX());
        // The inbound charge is gone while still east of the glass, so it was stopped on the outer
        // side.
        assertTrue(in.isRemoved());
        assertTrue(in.getX() > glass.getX() + 1, "in x " + in.getX());

        Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, at.east(1));
        walk(zombie, new Vec3(0.5, 0, 0), 6);
        assertTrue(zombie.getX() < glass.getX(), "zombie x " + zombie.getX());
    }

    @Test
    void placedCheapScaffoldsDespawnInBatchesButNeverTakeAnotherBlock() {
        BlockPos at = start();
        // The scaffold at b is replaced by planks right after placement, to check that the despawn
        // pass leaves the replacement alone.
        BlockPos a = at.east(2), b = at.east(3), c = at.east(5);
        hold(ModBlocks.CHEAP_SCAFFOLD_ITEM.get(), 8);
        click(a.below(), Direction.UP);
        click(b.below(), Direction.UP);
        lvl().setBlock(b, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        TestGame.tick(100);
        click(c.below(), Direction.UP);
        assertTrue(lvl().getBlockState(a).is(ModBlocks.CHEAP_SCAFFOLD.get()));
        assertTrue(lvl().getBlockState(c).is(ModBlocks.CHEAP_SCAFFOLD.get()));

        // Worked timing: a was placed at tick 0 and c at tick 100, so after this wait a is 41
        // ticks past LIFETIME while c is still 59 ticks short of it.
        TestGame.tick((int) CheapScaffoldManager.LIFETIME - 100 + 41);
        assertTrue(lvl().getBlockState(a).isAir());
        assertTrue(lvl().getBlockState(b).is(Blocks.OAK_PLANKS));
        assertTrue(lvl().getBlockState(c).is(ModBlocks.CHEAP_SCAFFOLD.get()));
        // Another 100 ticks puts c 41 ticks past its own LIFETIME.
        TestGame.tick(100);
        assertTrue(lvl().getBlockState(c).isAir());
    }

    /** The player breaks the block by hand east of at (nothing drops), then with a Silk Touch pickaxe (its item drops). */
    private static void assertDropsOnlyToSilkTouch(Block block, Item item, BlockPos at) {
        fill(block, at.east(2), at.east(3));
        p().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With an empty hand the block at x+2 must leave no item entity within a block of it.
        p().gameMode.leftClickBlock(at.east(2), Direction.UP);
        assertTrue(lvl().getEntitiesOfClass(ItemEntity.class, new AABB(at.east(2)).inflate(1)).isEmpty());
        // hold returns the held stack, which is enchanted in place with Silk Touch at level 1
        // before the second block is broken.
        hold(Items.DIAMOND_PICKAXE, 1).enchant(ModEnchantments.holder(lvl().registryAccess(), Enchantments.SILK_TOUCH), 1);
        p().gameMode.leftClickBlock(at.east(3), Direction.UP);
        assertTrue(lvl().getEntitiesOfClass(ItemEntity.class, new AABB(at.east(3)).inflate(1)).get(0).getItem().is(item));
    }

    @Test
    void cheapScaffoldDropsItselfOnlyToSilkTouch() {
        assertDropsOnlyToSilkTouch(ModBlocks.CHEAP_SCAFFOLD.get(), ModBlocks.CHEAP_SCAFFOLD_ITEM.get(), start());
    }

    @Test
    void brokenBlocksDropWhatTheirLootTablesGive() {
        BlockPos at = start();
        assertDropsOnlyToSilkTouch(ModBlocks.LIMBO_EGG.get(), ModBlocks.LIMBO_EGG_ITEM.get(), at);
        fill(ModBlocks.FORGOTTEN_GLOWSTONE.get(), at.east(6), at.east(6));
        hold(Items.DIAMOND_PICKAXE, 1);
        // A plain diamond pickaxe, without Silk Touch, should give 2 to 4 forgotten powder; only
        // the first item entity found is checked.
        p().gameMode.leftClickBlock(at.east(6), Direction.UP);
        ItemStack powder = lvl().getEntitiesOfClass(ItemEntity.class, new AABB(at.east(6)).inflate(1)).get(0).getItem();
        assertTrue(powder.is(ModItems.FORGOTTEN_POWDER.get()) && powder.getCount() >= 2 && powder.getCount() <= 4, powder.toString());
    }

    @Test
    void fertileChorusGrowsOnAnySolidGroundAndFallsApartWithoutSupport() {
        BlockPos at = start();
        BlockPos f = at.east(2);
        lvl().setBlock(f, ModBlocks.FERTILE_CHORUS_FLOWER.get().defaultBlockState(), 3);
        // Every random-ticking block ticks every tick for two ticks.
        GameRules.IntegerValue speed = lvl().getGameRules().getRule(GameRules.RULE_RANDOMTICKING);
        int was = speed.get();
        // 4096 random ticks per chunk section each tick; the finally restores the old rate so
        // other tests are not sped up.
        speed.set(4096, null);
        try {
            TestGame.tick(2);
        } finally {
            speed.set(was, null);
        }
        assertTrue(lvl().getBlockState(f).is(ModBlocks.FERTILE_CHORUS_PLANT.get()));
        // The flower has grown up into a two-high plant with a new flower on top, and the bottom
        // plant joins down to the solid ground.
        assertTrue(lvl().getBlockState(f).getValue(ChorusPlantBlock.DOWN));
        assertTrue(lvl().getBlockState(f.above()).is(ModBlocks.FERTILE_CHORUS_PLANT.get()));
        assertTrue(lvl().getBlockState(f.above(2)).is(ModBlocks.FERTILE_CHORUS_FLOWER.get()));

        // Removing the base leaves the plant above with no support; within 3 ticks both upper
        // blocks must be air.
        lvl().removeBlock(f, false);
        TestGame.tick(3);
        assertTrue(lvl().getBlockState(f.above()).isAir());
        assertTrue(lvl().getBlockState(f.above(2)).isAir());
    }

    @Test
    void fertileGrassAlsoGrowsOnInfectedGround() {
        BlockPos at = start();
        // Rich stone under x+2 stands for infected ground, and plain stone under x+3 is the
        // control.
        lvl().setBlock(at.east(2).below(), modBlock("rich_stone").defaultBlockState(), 3);
        lvl().setBlock(at.east(3).below(), Blocks.STONE.defaultBlockState(), 3);
        ItemStack grass = hold(ModBlocks.FERTILE_GRASS_ITEM.get(), 2);
        click(at.east(2).below(), Direction.UP);
        // Placing on plain stone fails and leaves air, and the count drops from 2 to 1, so the
        // failed click consumes no item.
        assertEquals(InteractionResult.FAIL, click(at.east(3).below(), Direction.UP));
        assertTrue(lvl().getBlockState(at.east(2)).is(ModBlocks.FERTILE_GRASS.get()));
        assertTrue(lvl().getBlockState(at.east(3)).isAir());
        assertEquals(1, grass.getCount());
    }

    @Test
    void ironGolemHeadDropsOnlyToAStonePickaxeOrBetter() {
        BlockPos at = start();
        fill(ModBlocks.IRON_GOLEM_HEAD.get(), at.east(2), at.east(2));
        // The heads are 4 blocks apart so that the one-block search boxes around them do not
        // overlap.
        fill(ModBlocks.IRON_GOLEM_HEAD.get(), at.east(6), at.east(6));
        for (Item pick : List.of(Items.WOODEN_PICKAXE, Items.STONE_PICKAXE)) {
            BlockPos head = pick == Items.WOODEN_PICKAXE ? at.east(2) : at.east(6);
            hold(pick, 1);
            p().gameMode.leftClickBlock(head, Direction.UP);
            // Both pickaxes break the head; only the stone one must leave its item.
            assertTrue(lvl().getBlockState(head).isAir());
        }
        assertTrue(lvl().getEntitiesOfClass(ItemEntity.class, new AABB(at.east(2)).inflate(1)).isEmpty());
        assertTrue(lvl().getEntitiesOfClass(ItemEntity.class, new AABB(at.east(6)).inflate(1)).get(0)
                .getItem().is(ModBlocks.IRON_GOLEM_HEAD_ITEM.get()));
    }
}
