/*
 * Checks what the coloured TNT blocks and the node blocks build and spawn in a running test world.
 * Yellow, blue, green and purple TNT turn into structures over many ticks, and settler nodes spawn
 * one defender per spawn period. Breaking a node in survival costs reputation, and a stage-4 node
 * raises a furnace and keeps it lit. A wall defender standing on an iron-golem shape becomes a
 * defender golem. The helpers count and find blocks in boxes around a centre and use items as the
 * test player, and the static block hosts the game when the class loads.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BuildingsTest {
    static { TestGame.host(); }

    static ServerLevel level() { return TestGame.overworld(); }

    /**
     * Right-clicks face `face` of `on` with `held`, then empties the hand so later calls start
     * from a clean hand.
     */
    static void use(BlockPos on, Direction face, ItemStack held) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        p.gameMode.useItemOn(p, level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(on), face, on, false));
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /**
     * Counts blocks of type b in a box reaching r out on x and z, from 8 below c up to h above it.
     * With r = 4 and h = 6 it scans 9 x 15 x 9 positions. A negative h such as -1 limits the scan
     * to the 8 layers below c.
     */
    static long count(BlockPos c, int r, int h, Block b) {
        return BlockPos.betweenClosedStream(c.offset(-r, -8, -r), c.offset(r, h, r))
                .filter(p -> level().getBlockState(p).is(b)).count();
    }

    /**
     * Returns the first block of type b within r on x and z and within 8 above or below c. The
     * result is made immutable because the stream reuses one position, and orElseThrow fails the
     * test when no such block exists.
     */
    static BlockPos find(BlockPos c, int r, Block b) {
        return BlockPos.betweenClosedStream(c.offset(-r, -8, -r), c.offset(r, 8, r))
                .filter(p -> level().getBlockState(p).is(b)).findFirst().map(BlockPos::immutable).orElseThrow();
    }

    /**
     * Discards every non-player entity within 100 blocks of o.
     */
    static void clear(BlockPos o) {
        level().getEntitiesOfClass(Entity.class, new AABB(o).inflate(100), e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    /**
     * Yellow TNT placed by the player turns into a golem factory over time. After one tick the TNT
     * is gone and at most 3 stone bricks stand; after 60 more ticks there are 144 stone bricks and
     * 12 iron blocks. A barracks node placed in the way beforehand survives, and the new golem
     * factory node is registered.
     */
    @Test
    void yellowTntBuildsTheGolemFactoryBlockByBlock() {
        BlockPos o = TestGame.region();
        BlockPos kept = o.north(2).above();
        level().setBlock(kept, ModBlocks.BARRACKS_NODE.get().defaultBlockState(), 3);
        use(o.below(), Direction.UP, new ItemStack(ModBlocks.YELLOW_TNT_ITEM.get()));
        assertTrue(level().getBlockState(o).is(ModBlocks.YELLOW_TNT.get()));
        TestGame.tick(1);
        assertFalse(level().getBlockState(o).is(ModBlocks.YELLOW_TNT.get()));
        assertTrue(count(o, 4, 6, Blocks.STONE_BRICKS) <= 3, "a few blocks a tick");
        TestGame.tick(60);
        assertEquals(144, count(o, 4, 6, Blocks.STONE_BRICKS));
        assertEquals(12, count(o, 4, 6, Blocks.IRON_BLOCK));
        assertTrue(level().getBlockState(kept).is(ModBlocks.BARRACKS_NODE.get()), "a living node is built around, never over");
        BlockPos node = find(o, 4, ModBlocks.GOLEM_FACTORY_NODE.get());
        assertTrue(BrainNodeData.get(level().getServer()).nodes().contains(GlobalPos.of(level().dimension(), node)));

        // Blue TNT facing east beside the finished factory finds no room there. It is consumed and
        // a house of more than 80 blocks appears 10 to 20 blocks east instead, while the factory
        // keeps its 144 bricks.
        BlockPos blue = o.east(5);
        level().setBlock(blue, ModBlocks.BLUE_TNT.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 3);
        TestGame.tick(80);
        assertTrue(level().getBlockState(blue).isAir(), "no room beside the factory: the house went elsewhere");
        assertEquals(144, count(o, 4, 6, Blocks.STONE_BRICKS));
        assertTrue(BlockPos.betweenClosedStream(o.offset(10, 0, -5), o.offset(20, 6, 5)).filter(b -> !level().getBlockState(b).isAir()).count() > 80);

        // Green TNT 30 blocks south builds a tower with 8 ladders and a chest that uses the
        // basic_house loot table.
        BlockPos green = o.south(30);
        level().setBlock(green, ModBlocks.GREEN_TNT.get().defaultBlockState(), 3);
        TestGame.tick(70);
        assertEquals(8, count(green, 3, 10, Blocks.LADDER), "a tower");
        BlockPos chest = find(green, 3, Blocks.CHEST);
        assertEquals(TheVillageFightsBack.id("chests/basic_house"),
                ((RandomizableContainerBlockEntity) level().getBlockEntity(chest)).getLootTable().location());
        // Removes the two node blocks this test left behind.
        level().setBlock(node, Blocks.AIR.defaultBlockState(), 3);
        level().setBlock(kept, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Moves the clock onto the next spawn-period boundary (sunset) and runs one brain cycle there. */
    static void nextSpawnPeriod() {
        // Worked example: at 30000, (30000 + 12000) / 24000 floors to 1, giving 2 * 24000 - 12000
        // = 36000. At 6000 it gives 12000, the same day's boundary. Unlike sunset() in
        // BrainActionsTest, a boundary later the same day is used when one is still ahead.
        level().setDayTime((Math.floorDiv(level().getDayTime() + 12000, 24000) + 1) * 24000 - 12000);
        TestGame.tick(41);
    }

    /**
     * Sets up a level-2 brain with 50 emeralds, a golem factory 8 blocks from it, a lone factory
     * 150 blocks away, and a lure tower built from purple TNT. Each spawn period the near factory
     * adds one defender golem, the lone one adds a plain iron golem, and the tower keeps exactly
     * one wall defender on top. Then a creative left-click on a node costs nothing, while a
     * survival left-click costs reputation and unregisters the node.
     */
    @Test
    void settlerNodesSpawnTheirPayloadEachPeriodAndStrikingOneCosts() {
        BlockPos o = TestGame.region();
        level().setBlock(o, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        GlobalPos brain = GlobalPos.of(level().dimension(), o);
        BrainNodeData data = BrainNodeData.get(level().getServer());
        data.econ(brain).setLevel(2);
        data.econ(brain).addEmeralds(50);
        BlockPos factory = o.east(8), lone = o.east(150);
        level().setBlock(factory, ModBlocks.GOLEM_FACTORY_NODE.get().defaultBlockState(), 3);
        level().setBlock(lone, ModBlocks.GOLEM_FACTORY_NODE.get().defaultBlockState(), 3);
        BlockPos tower = o.west(12);
        use(tower.below(), Direction.UP, new ItemStack(ModBlocks.PURPLE_TNT_ITEM.get()));
        ServerPlayer p = TestGame.player();
        int rep = ReputationData.get(level().getServer()).get(p.getUUID());
        long time = level().getDayTime();
        try {
            TestGame.tick(60);
            // The first count covers the 8 layers below the placement point. The second covers the
            // placement point up to 16 above it, where no powder snow may remain because the tower
            // sank.
            assertTrue(count(tower, 4, -1, Blocks.POWDER_SNOW) > 0);
            assertEquals(0, count(tower.above(8), 4, 8, Blocks.POWDER_SNOW), "sunk to its top powder-snow layer");
            BlockPos lure = find(tower, 4, ModBlocks.LURE_TOWER_NODE.get());
            AABB atFactory = new AABB(factory).inflate(5);
            // Filtering on the exact type keeps the two golem kinds apart, so one class query
            // cannot also count the other kind.
            int defenders = level().getEntitiesOfClass(DefenderGolemEntity.class, atFactory, g -> g.getType() == ModEntities.DEFENDER_GOLEM.get()).size();
            int plain = level().getEntitiesOfClass(IronGolem.class, new AABB(lone).inflate(5), g -> g.getType() == EntityType.IRON_GOLEM).size();
            nextSpawnPeriod();
            assertEquals(defenders + 1, level().getEntitiesOfClass(DefenderGolemEntity.class, atFactory, g -> g.getType() == ModEntities.DEFENDER_GOLEM.get()).size());
            assertEquals(plain + 1, level().getEntitiesOfClass(IronGolem.class, new AABB(lone).inflate(5), g -> g.getType() == EntityType.IRON_GOLEM).size(),
                    "no brain near: stage 1");
            // The 2 x 5 x 2 box above the lure node holds only a defender standing on that tower.
            assertEquals(1, level().getEntitiesOfClass(WallDefenderEntity.class, new AABB(lure.above()).inflate(0.5, 2, 0.5)).size());
            nextSpawnPeriod();
            assertEquals(1, level().getEntitiesOfClass(WallDefenderEntity.class, new AABB(lure.above()).inflate(0.5, 2, 0.5)).size(), "one per tower");

            // A creative left-click on the lone node must leave reputation unchanged. The survival
            // click on the factory then costs NODE_BLOCK_PENALTY and removes the factory from the
            // node set.
            p.setGameMode(GameType.CREATIVE);
            p.gameMode.leftClickBlock(lone, Direction.UP);
            p.setGameMode(GameType.SURVIVAL);
            assertEquals(rep, ReputationData.get(level().getServer()).get(p.getUUID()), "creative is exempt");
            p.gameMode.leftClickBlock(factory, Direction.UP);
            assertEquals(rep + ReputationEvents.NODE_BLOCK_PENALTY, ReputationData.get(level().getServer()).get(p.getUUID()));
            assertFalse(data.nodes().contains(GlobalPos.of(level().dimension(), factory)));
        } finally {
            level().setDayTime(time);
            // Restores reputation by adding back the difference.
            ReputationData.get(level().getServer()).add(p, rep - ReputationData.get(level().getServer()).get(p.getUUID()), "test");
            data.removeBlock(brain);
            level().setBlock(lone, Blocks.AIR.defaultBlockState(), 3);
            level().setBlock(find(tower, 4, ModBlocks.LURE_TOWER_NODE.get()), Blocks.AIR.defaultBlockState(), 3);
            clear(o);
            clear(lone);
        }
    }

    /**
     * One cycle of a stage-4 node places an obliteration furnace within 8 blocks, records it as
     * this node's furnace, and leaves it burning.
     */
    @Test
    void aStageFourNodeRaisesAnObliterationFurnaceAndKeepsItLit() {
        BlockPos o = TestGame.region();
        GlobalPos gp = TestGame.node(o, 4);
        try {
            TestGame.tick(41);
            GlobalPos furnace = GlobalPos.of(level().dimension(), find(o, 8, ModBlocks.OBLITERATION_FURNACE.get()));
            assertEquals(furnace, BrainNodeData.get(level().getServer()).getNodeFurnace(gp));
            assertTrue(ObliterationData.get(level().getServer()).isBurning(furnace));
        } finally {
            TestGame.forget(gp);
        }
    }

    /**
     * Four iron blocks in a T (base, body and two arms) with a wall defender spawned on top turn
     * into one defender golem at once, using up the iron. A T missing its south arm stays a wall
     * defender until the player places that arm by using an iron block on the body's south face.
     */
    @Test
    void aWallDefenderOnAnIronGolemShapeBecomesADefenderGolem() {
        BlockPos o = TestGame.region();
        BlockPos body = o.above();
        for (BlockPos p : List.of(o, body, body.east(), body.west())) level().setBlock(p, Blocks.IRON_BLOCK.defaultBlockState(), 3);
        TestGame.spawn(ModEntities.WALL_DEFENDER.get(), body.above());
        AABB box = new AABB(o).inflate(3);
        assertTrue(level().getEntitiesOfClass(WallDefenderEntity.class, box).isEmpty());
        assertEquals(1, level().getEntitiesOfClass(DefenderGolemEntity.class, box).size());
        // count's box reaches from 8 below to 3 above o and 2 blocks out, covering all four
        // blocks, so 0 means all of them were consumed.
        assertEquals(0, count(o, 2, 3, Blocks.IRON_BLOCK));

        BlockPos o2 = o.east(20), body2 = o2.above();
        for (BlockPos p : List.of(o2, body2, body2.north())) level().setBlock(p, Blocks.IRON_BLOCK.defaultBlockState(), 3);
        TestGame.spawn(ModEntities.WALL_DEFENDER.get(), body2.above());
        AABB box2 = new AABB(o2).inflate(3);
        assertEquals(1, level().getEntitiesOfClass(WallDefenderEntity.class, box2).size(), "one arm short");
        use(body2, Direction.SOUTH, new ItemStack(Items.IRON_BLOCK));
        assertTrue(level().getEntitiesOfClass(WallDefenderEntity.class, box2).isEmpty());
        assertEquals(1, level().getEntitiesOfClass(DefenderGolemEntity.class, box2).size());
        clear(o);
    }
}
