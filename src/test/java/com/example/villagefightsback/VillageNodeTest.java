/*
 * Drives the village brain node through a live test game: bells that turn into nodes, emeralds fed
 * by hand or left lying nearby, the node screen, strikes and silk-touch breaks, sunset pay, the
 * immunity aura and settlers founding an empty node. Small helpers place nodes, move the player
 * beside them, replay right clicks on a block's top face and read back chat, reputation and the
 * node save data. All tests share one world, so morning() sets the clock before each test and
 * restoreTime() puts the day time back after it. Tests that change reputation or the open screen
 * undo that in a finally block.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.client.BrainNodeScreen;
import com.example.villagefightsback.goal.FoundingSettlerGoal;
import com.example.villagefightsback.infection.StructureZones;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VillageNodeTest {

    static ServerLevel w() { return TestGame.overworld(); }

    static BrainNodeData data() { return BrainNodeData.get(TestGame.host().server); }

    static GlobalPos gp(BlockPos p) { return GlobalPos.of(Level.OVERWORLD, p); }

    /**
     * Places the node block with update flag 3, which notifies neighbours and sends the change to
     * clients. It hands the same position back so calls can nest, as in gp(node(...)).
     */
    static BlockPos node(BlockPos p) {
        w().setBlock(p, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        return p;
    }

    /**
     * Takes a fresh region centre, puts the player dx east and dz south of it and places the node
     * at the centre; nodeNear(2, 0) leaves the player two blocks east of the node.
     */
    static BlockPos nodeNear(int dx, int dz) {
        BlockPos c = TestGame.region();
        TestGame.moveTo(c.offset(dx, 0, dz));
        return node(c);
    }

    /** A villager death near the node pauses its peacetime emerald spending for ten minutes. */
    static void pausePeacetime(BlockPos c) { TestGame.spawn(EntityType.VILLAGER, c.offset(0, 0, -3)).kill(); }

    /**
     * Day time read before each test, kept so restoreTime() can put the world clock back
     * afterwards.
     */
    static long t0;

    @BeforeEach
    void morning() {
        t0 = w().getDayTime();
        // Rounds down to the start of the current day, then adds a day and a thousand ticks,
        // giving early morning of the next day; from t0 = 30500, floorDiv gives 1 and the clock
        // goes to 24000 + 25000 = 49000. floorDiv keeps the result on a day boundary even for a
        // negative clock.
        w().setDayTime(Math.floorDiv(t0, 24000L) * 24000L + 25000L);
    }

    @AfterEach
    void restoreTime() { w().setDayTime(t0); }

    static ReputationData rep() { return ReputationData.get(TestGame.host().server); }

    static int repOf() { return rep().get(TestGame.player().getUUID()); }

    /**
     * Adds the difference to the current value so the total lands on v; with reputation at 15,
     * setRep(5) adds -10 under the reason "test".
     */
    static void setRep(int v) { rep().add(TestGame.player(), v - repOf(), "test"); }

    /** The player right-clicks the top of the block with the stack in hand. */
    static void use(BlockPos pos, ItemStack stack) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit result sits at the block's centre on its upper face with inside false, the same
        // as aiming at the top of the block; holding a bell against c.below() therefore places it
        // at c.
        p.gameMode.useItemOn(p, w(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static List<String> chatSince(int from) {
        List<Component> c = TestGame.player().chat;
        // Callers note chat.size() before acting and pass it here, so only lines sent since then
        // come back; getString drops styling but keeps § codes written into the text, and the
        // tests match those codes literally.
        return c.subList(from, c.size()).stream().map(Component::getString).toList();
    }

    static <T extends net.minecraft.world.entity.Entity> List<T> near(Class<T> cls, BlockPos c, double r) {
        // The box is the block inflated by r on every side, so the search covers a cube of side 2r
        // + 1 rather than a sphere, and only living entities pass the filter.
        return w().getEntitiesOfClass(cls, new AABB(c).inflate(r), e -> e.isAlive());
    }

    @Test
    void bellPlacedNearThePlayerBecomesAnAnnouncedNodeThatFurnishesHouses() {
        BlockPos c = TestGame.region();
        ServerPlayer p = TestGame.player();
        TestGame.moveTo(c.offset(-3, 0, 3));
        // Corner of a 5 by 5 plank house three blocks tall: the loop fills the outer ring on every
        // layer and the whole top layer at y + 2, leaving a 3 by 3 empty floor with two blocks of
        // headroom.
        BlockPos h = c.offset(8, 0, -2);
        for (BlockPos q : BlockPos.betweenClosed(h, h.offset(4, 2, 4))) {
            boolean edge = q.getX() == h.getX() || q.getX() == h.getX() + 4 || q.getZ() == h.getZ() || q.getZ() == h.getZ() + 4;
            if (edge || q.getY() == h.getY() + 2) w().setBlock(q, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        }
        TestGame.spawn(EntityType.VILLAGER, c.offset(-4, 0, 0));
        // The bell lands at c, and the node data must record the player who placed it.
        use(c.below(), new ItemStack(Items.BELL));
        assertTrue(w().getBlockState(c).is(Blocks.BELL));
        assertEquals(p.getUUID(), data().takeBellPlacer(gp(c)));
        // Chat is counted after placement, so the phase announcement checked below must come from
        // the conversion during the 40 ticks.
        int chat = p.chat.size();
        TestGame.tick(40);
        assertTrue(w().getBlockState(c).is(ModBlocks.VILLAGE_BRAIN_NODE.get()));
        assertTrue(data().blocks().contains(gp(c)) && data().isAnnounced(gp(c)));
        assertTrue(chatSince(chat).contains("§5SETTLEMENT PHASE"), chatSince(chat).toString());
        // DRAWN is cleared before one frame is rendered, so the hint must appear in that frame.
        GuiGraphics.DRAWN.clear();
        Minecraft.getInstance().standinRenderFrame();
        assertTrue(GuiGraphics.DRAWN.contains("Right click on the brain node to interact with it."), GuiGraphics.DRAWN.toString());
        // Only the floor layer is scanned, and each bed half is its own BedBlock state, so the
        // four counted are bed halves.
        long beds = BlockPos.betweenClosedStream(h, h.offset(4, 0, 4)).filter(q -> w().getBlockState(q).getBlock() instanceof BedBlock).count();
        assertEquals(4, beds);
        // The roof centre must fall inside a protected structure zone once the house is furnished.
        assertTrue(StructureZones.protectedAt(w(), h.offset(2, 2, 2)));
    }

    @Test
    void crampedBellGetsItsNodeAlongsideAndNoSecondNodeRisesWithin100Blocks() {
        BlockPos c = TestGame.region();
        BlockPos far = c.offset(90, 0, 0);
        TestGame.moveTo(c.offset(0, 0, 3));
        // Stone directly above the bell leaves no room there; the bell must stay and its node must
        // appear within two blocks by Manhattan distance.
        w().setBlock(c, Blocks.BELL.defaultBlockState(), 3);
        w().setBlock(c.above(), Blocks.STONE.defaultBlockState(), 3);
        // A second bell 90 blocks east lies inside the 100-block radius of the first.
        w().setBlock(far, Blocks.BELL.defaultBlockState(), 3);
        TestGame.tick(40);
        assertTrue(w().getBlockState(c).is(Blocks.BELL));
        // distSqr against 100 * 100 = 10000 keeps the count to nodes within a 100-block sphere of
        // the first bell.
        List<GlobalPos> nodes = data().blocks().stream().filter(g -> g.pos().distSqr(c) <= 100 * 100).toList();
        assertEquals(1, nodes.size());
        assertTrue(nodes.get(0).pos().distManhattan(c) <= 2, nodes.toString());
        // The player then stands beside the far bell for another 40 ticks, and the count within
        // 100 blocks of the first bell must still be one.
        TestGame.moveTo(far.offset(0, 0, 3));
        TestGame.tick(40);
        assertTrue(w().getBlockState(far).is(Blocks.BELL));
        assertEquals(1, data().blocks().stream().filter(g -> g.pos().distSqr(c) <= 100 * 100).count());
    }

    @Test
    void emeraldsFedToTheNodeAreBankedForReputationAndRaiseItsStage() {
        BlockPos c = nodeNear(2, 0);
        ServerPlayer p = TestGame.player();
        // Starting reputation, restored in finally, since feeding emeralds raises it by one per
        // emerald.
        int r0 = repOf();
        try {
            int chat = p.chat.size();
            use(c, new ItemStack(Items.EMERALD, 10));
            BrainNodeData.Econ econ = data().econ(gp(c));
            assertEquals(10, econ.getEmeralds());
            assertTrue(p.getMainHandItem().isEmpty());
            assertEquals(r0 + 10, repOf());
            // The message must show level 1 with 10 of the 32 emeralds needed.
            assertTrue(chatSince(chat).stream().anyMatch(l -> l.contains("Level §e1") && l.contains("§a10§7/§a32")), chatSince(chat).toString());
            // Forty emeralds in all: 32 pay for level 2 and 40 - 32 = 8 stay banked, the phase
            // announcement follows and the block's CHARGES property reads 2.
            use(c, new ItemStack(Items.EMERALD, 30));
            assertEquals(2, econ.getLevel());
            assertEquals(8, econ.getEmeralds());
            assertTrue(chatSince(chat).contains("§5FERTILIZATION PHASE"));
            assertEquals(2, w().getBlockState(c).getValue(VillageBrainNodeBlock.CHARGES));
            // A node 60 blocks away must share the very same Econ object, while one 170 blocks
            // away gets its own, starting at level 1.
            assertSame(econ, data().econ(gp(node(c.offset(60, 0, 0)))));
            assertEquals(1, data().econ(gp(node(c.offset(170, 0, 0)))).getLevel());
        } finally {
            setRep(r0);
        }
    }

    @Test
    void emptyHandOpensTheNodeScreenWithTheVillageState() {
        BlockPos c = nodeNear(2, 0);
        // Two villagers nearby give the screen's population line its expected count of 2.
        TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, 3));
        TestGame.spawn(EntityType.VILLAGER, c.offset(-3, 0, 3));
        // The screen open before the click is put back in finally, so later rendered frames do not
        // draw this one.
        Screen before = Minecraft.getInstance().screen;
        try {
            use(c, ItemStack.EMPTY);
            assertInstanceOf(BrainNodeScreen.class, Minecraft.getInstance().screen);
            GuiGraphics.DRAWN.clear();
            Minecraft.getInstance().standinRenderFrame();
            // The expected text reads the banked emeralds at check time, so it matches whatever
            // the node holds.
            assertTrue(GuiGraphics.DRAWN.contains(data().econ(gp(c)).getEmeralds() + " / 32 emeralds to level 2"), GuiGraphics.DRAWN.toString());
            assertTrue(GuiGraphics.DRAWN.contains("Villagers: 2   Guards: 0   Golems: 0"));
            assertTrue(GuiGraphics.DRAWN.contains("Reputation: " + repOf()));
        } finally {
            Minecraft.getInstance().setScreen(before);
        }
    }

    @Test
    void strikingTheNodeLaunchesThePlayerCostsReputationOnceADayAndBreakingItUnleashesTheSpirit() {
        BlockPos c = nodeNear(2, 0);
        BlockPos other = node(c.offset(0, 0, 8));
        ServerPlayer p = TestGame.player();
        int r0 = repOf();
        try {
            // a new day, so no earlier strike of the day has been charged
            w().setDayTime(w().getDayTime() + 24000L);
            TestGame.tick(20);
            // With the player two blocks east of the node, the strike must set vertical speed to
            // exactly 0.78 and an eastward speed above 0.6, away from the node.
            TestGame.moveTo(c.offset(2, 0, 0));
            int chat = p.chat.size();
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            p.gameMode.leftClickBlock(c, Direction.UP);
            assertEquals(0.78, p.getDeltaMovement().y, 1e-9);
            assertTrue(p.getDeltaMovement().x > 0.6);
            assertEquals(r0 + ReputationEvents.NODE_MINING_PENALTY, repOf());
            // One strike must remove the block at once, drop it from the node data, and leave
            // exactly one spirit within 3 blocks and no item.
            assertTrue(w().getBlockState(c).isAir());
            assertFalse(data().blocks().contains(gp(c)));
            assertEquals(1, near(UnleashedBrainNodeEntity.class, c, 3).size());
            assertTrue(near(ItemEntity.class, c, 3).isEmpty());
            assertTrue(chatSince(chat).stream().anyMatch(l -> l.contains("A Vindictive Village Spirit has risen")));
            near(UnleashedBrainNodeEntity.class, c, 20).forEach(e -> e.discard());
            TestGame.tick(20);
            // A second node struck the same day must leave reputation at a single penalty, so the
            // charge is once per day across nodes.
            p.gameMode.leftClickBlock(other, Direction.UP);
            assertEquals(r0 + ReputationEvents.NODE_MINING_PENALTY, repOf());
        } finally {
            // The 20-block box around c also reaches the second node 8 blocks south, so any spirit
            // it raised is discarded too.
            near(UnleashedBrainNodeEntity.class, c, 20).forEach(e -> e.discard());
            setRep(r0);
        }
    }

    @Test
    void onlySilkTouchRecoversTheNodeWithoutASpirit() {
        BlockPos c = nodeNear(2, 0);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        // Silk Touch is resolved to a registry holder through the world's registry access before
        // enchanting at level 1.
        pick.enchant(ModEnchantments.holder(w().registryAccess(), Enchantments.SILK_TOUCH), 1);
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, pick);
        // The block is broken as the player would break it with the held pickaxe; the node must
        // drop as its own item with no spirit within 10 blocks.
        TestGame.player().gameMode.destroyBlock(c);
        assertTrue(near(ItemEntity.class, c, 3).stream().anyMatch(i -> i.getItem().is(ModBlocks.VILLAGE_BRAIN_NODE.get().asItem())));
        assertTrue(near(UnleashedBrainNodeEntity.class, c, 10).isEmpty());
        assertFalse(data().blocks().contains(gp(c)));
    }

    @Test
    void sunsetPaysEachDefenderBoostedByNearbyNodesOncePerDayAfterBedsDrawReinforcements() {
        BlockPos c = nodeNear(0, 30);
        // Paused spending keeps the banked emeralds from being spent while the test waits for
        // sunset pay.
        pausePeacetime(c);
        for (int i = 0; i < 5; i++) TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, i));
        // Four red beds facing west, each with its foot at x - 3 and its head one block further
        // west, two blocks apart along z.
        for (int i = 0; i < 4; i++) {
            BlockPos foot = c.offset(-3, 0, 2 * i);
            w().setBlock(foot, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.WEST), 3);
            w().setBlock(foot.west(), Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.WEST).setValue(BedBlock.PART, BedPart.HEAD), 3);
        }
        w().setBlock(c.offset(-5, 0, -5), ModBlocks.GOLEM_FACTORY_NODE.get().defaultBlockState(), 3);
        TestGame.tick(40);
        // Five spawned villagers plus reinforcements must make seven living ones; the villager
        // killed by pausePeacetime fails near()'s alive filter and is not counted.
        assertEquals(7, near(Villager.class, c, 100).size());
        BrainNodeData.Econ econ = data().econ(gp(c));
        int e0 = econ.getEmeralds();
        // just before sunset of the next day
        w().setDayTime(Math.floorDiv(w().getDayTime(), 24000L) * 24000L + 35900L);
        // 80 ticks reach 11980, still before sunset, so no pay and no new villagers yet.
        TestGame.tick(80);
        assertEquals(7, near(Villager.class, c, 100).size());
        assertEquals(e0, econ.getEmeralds());
        // 120 more ticks cross 12000 and the pay of 8 must arrive; another 120 must add nothing,
        // since pay comes once per day.
        TestGame.tick(120);
        assertEquals(e0 + 8, econ.getEmeralds());
        TestGame.tick(120);
        assertEquals(e0 + 8, econ.getEmeralds());
    }

    @Test
    void looseEmeraldsNearTheNodeAreBanked() {
        BlockPos c = nodeNear(0, 20);
        pausePeacetime(c);
        TestGame.spawn(EntityType.VILLAGER, c.offset(2, 0, 2));
        TestGame.tick(41); // the death's reflexes run first
        int e0 = data().econ(gp(c)).getEmeralds();
        // One stack lies 4.5 blocks east of the node and the other 50.5 blocks east; only the
        // close one must be banked and removed.
        ItemEntity close = new ItemEntity(w(), c.getX() + 4.5, c.getY(), c.getZ() + 0.5, new ItemStack(Items.EMERALD, 5));
        ItemEntity far = new ItemEntity(w(), c.getX() + 50.5, c.getY(), c.getZ() + 0.5, new ItemStack(Items.EMERALD, 7));
        w().addFreshEntity(close);
        w().addFreshEntity(far);
        TestGame.tick(80);
        assertEquals(e0 + 5, data().econ(gp(c)).getEmeralds());
        assertTrue(close.isRemoved());
        assertFalse(far.isRemoved());
    }

    @Test
    void theNodeAuraMakesNearbyAlliesImmune() {
        BlockPos c = nodeNear(0, 30);
        // One villager stands 4 blocks from the node and one 25 blocks away; both start with 400
        // ticks of poison.
        Villager in = TestGame.spawn(EntityType.VILLAGER, c.offset(4, 0, 0));
        Villager out = TestGame.spawn(EntityType.VILLAGER, c.offset(25, 0, 0));
        in.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        out.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        TestGame.tick(40);
        assertTrue(in.hasEffect(ModEffects.IMMUNITY));
        assertFalse(in.hasEffect(MobEffects.POISON));
        assertTrue(out.hasEffect(MobEffects.POISON));
        assertFalse(out.hasEffect(ModEffects.IMMUNITY));
        // Inside the aura a new harmful effect is refused, so addEffect returns false, and 4 fire
        // damage leaves health unchanged.
        assertFalse(in.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200)));
        float hp = in.getHealth();
        in.hurt(w().damageSources().onFire(), 4f);
        assertEquals(hp, in.getHealth());
    }

    @Test
    void aNodeWithoutVillagersIsFoundedBySevenSettlersThenPlansItsWall() {
        BlockPos c = TestGame.region();
        TestGame.moveTo(c.offset(1, 0, 1));
        for (int[] d : new int[][] {{6, 6}, {-6, 6}, {6, -6}, {-6, -6}})
            w().setBlock(c.offset(d[0], 0, d[1]), Blocks.OAK_PLANKS.defaultBlockState(), 3);
        node(c);
        TestGame.tick(40);
        // Settlers are told apart by the founding flag in their persistent data; seven are
        // expected, each running FoundingSettlerGoal and standing on a jack o'lantern.
        List<Villager> settlers = near(Villager.class, c, 20).stream().filter(v -> v.getPersistentData().getBoolean(FoundingManager.NBT_FOUNDING)).toList();
        assertEquals(7, settlers.size());
        for (Villager v : settlers) {
            assertTrue(v.goalSelector.getAvailableGoals().stream().anyMatch(g -> g.getGoal() instanceof FoundingSettlerGoal));
            assertTrue(w().getBlockState(v.blockPosition().below()).is(Blocks.JACK_O_LANTERN));
        }
        // There is no wall plan yet after 40 ticks; after 160 more a plan must exist and every
        // settler must have lost the founding flag.
        assertNull(data().getWallPlan(gp(c)));
        TestGame.tick(160);
        assertNotNull(data().getWallPlan(gp(c)));
        assertTrue(settlers.stream().noneMatch(v -> v.getPersistentData().getBoolean(FoundingManager.NBT_FOUNDING)));
    }
}
