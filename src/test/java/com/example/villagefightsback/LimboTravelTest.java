/*
 * Checks how entities move between the overworld, Limbo and the End: sendToLimbo and its landing
 * cube, beds that lead home, which entities are spared, Limbo's spawn rules, the gravel leash left
 * where a creature was banished, fake-obsidian portals, chunk portals and falls out of the world.
 * Most tests run at TestGame.region with the shared player and restore its position in finally;
 * those whose result depends on where travel lands start from undrifted, since LimboDrift on a
 * chunk changes the destination. The use helper right-clicks with the caller's own stack, so the
 * caller can read its count or damage afterwards, and puts back what the player held.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class LimboTravelTest {

    private static ServerLevel limbo() { return TestGame.host().server.getLevel(LimboDimension.LIMBO); }

    /**
     * True when the block state at p in level l is of block b.
     */
    private static boolean is(ServerLevel l, BlockPos p, Block b) { return l.getBlockState(p).is(b); }

    /** Right-clicks the top face of a block with the stack in the main hand, as the player would. */
    private static void use(BlockPos pos, ItemStack stack) {
        ServerPlayer p = TestGame.player();
        ItemStack held = p.getMainHandItem();
        // The caller's stack object itself goes into the hand, so flint and steel damage or a
        // spent fire charge shows on it after the call.
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItemOn(p, p.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
    }

    private static List<Zombie> zombies(ServerLevel l, BlockPos at, double r) {
        return l.getEntitiesOfClass(Zombie.class, new AABB(at).inflate(r));
    }

    @Test
    void sendToLimboLandsInTheCubeAndAnyBedThereSendsThePlayerHome() {
        BlockPos r = TestGame.region();
        TestGame.moveTo(r);
        ServerPlayer p = TestGame.player();
        ServerLevel limbo = limbo();
        // Chat baseline, so only lines from this test are searched.
        int chat = p.chat.size();
        try {
            // A player is sent as the same object and, a tick later, stands at (0.5, 61, 0.5) in
            // Limbo.
            assertSame(p, LimboDimension.sendToLimbo(p));
            TestGame.tick(1);
            assertSame(limbo, p.level());
            assertEquals(new Vec3(0.5, 61, 0.5), p.position());
            assertEquals(0.28f, ClientTest.view().standinFog.getGreen());
            // Samples the landing cube: fake bedrock at a lower corner (-11, 60, -11) and an upper
            // one (10, 81, 10), air inside at (5, 70, -5), ancient debris at (-8, 82, -8), and
            // chunk (-2, 1) kept force-loaded.
            assertTrue(is(limbo, new BlockPos(-11, 60, -11), ModBlocks.FAKE_BEDROCK.get()));
            assertTrue(is(limbo, new BlockPos(10, 81, 10), ModBlocks.FAKE_BEDROCK.get()));
            assertTrue(limbo.getBlockState(new BlockPos(5, 70, -5)).isAir());
            assertTrue(is(limbo, new BlockPos(-8, 82, -8), Blocks.ANCIENT_DEBRIS));
            assertTrue(limbo.getForcedChunks().contains(ChunkPos.asLong(-2, 1)));
            assertTrue(p.chat.subList(chat, p.chat.size()).stream().anyMatch(c -> c.getString().equals("Get out. Now.")));
            // Searches the floor layer y = 61 from -10 to 9 for the Limbo bed; immutable is needed
            // because betweenClosedStream reuses one mutable position for every element.
            BlockPos bed = BlockPos.betweenClosedStream(new BlockPos(-10, 61, -10), new BlockPos(9, 61, 9))
                    .filter(b -> is(limbo, b, ModBlocks.LIMBO_BED.get())).findFirst().orElseThrow().immutable();
            TestGame.tick(220);
            // Right-clicking the bed with an empty hand must return the player to the overworld at
            // r, where they left from.
            use(bed, ItemStack.EMPTY);
            assertEquals(Level.OVERWORLD, p.level().dimension());
            assertEquals(r, p.blockPosition());

            // A vanilla red bed placed in Limbo must work the same way, and the fog's green
            // component leaves the Limbo value a tick after leaving.
            LimboDimension.sendToLimbo(p);
            BlockPos redBed = new BlockPos(4, 61, 4);
            limbo.setBlock(redBed, Blocks.RED_BED.defaultBlockState(), 3);
            use(redBed, ItemStack.EMPTY);
            limbo.removeBlock(redBed, false);
            assertEquals(Level.OVERWORLD, p.level().dimension());
            assertEquals(r, p.blockPosition());
            TestGame.tick(1);
            assertNotEquals(0.28f, ClientTest.view().standinFog.getGreen());
        } finally {
            TestGame.moveTo(r);
        }
    }

    @Test
    void sendToLimboReturnsWhatIsThereSparesBossesAndRidersAndFloorsStrayArrivals() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        ServerLevel limbo = limbo();
        // A zombie already in Limbo sent again is removed there and reappears in the overworld
        // within 1.5 blocks of the world spawn.
        Zombie inside = EntityType.ZOMBIE.spawn(limbo, new BlockPos(4, 61, 4), MobSpawnType.COMMAND);
        LimboDimension.sendToLimbo(inside);
        assertTrue(inside.isRemoved());
        Entity home = ow.getEntity(inside.getUUID());
        assertTrue(home.blockPosition().closerThan(ow.getSharedSpawnPos(), 1.5));
        home.discard();

        EnderDragon dragon = TestGame.spawn(EntityType.ENDER_DRAGON, r);
        Zombie rider = TestGame.spawn(EntityType.ZOMBIE, r.offset(5, 0, 0));
        Zombie mount = TestGame.spawn(EntityType.ZOMBIE, r.offset(5, 0, 0));
        rider.startRiding(mount);
        // A dragon and a zombie riding another are returned unmoved, still in the overworld.
        assertSame(ow, LimboDimension.sendToLimbo(dragon).level());
        assertSame(ow, LimboDimension.sendToLimbo(rider).level());
        dragon.discard();
        rider.discard();
        mount.discard();

        ServerPlayer p = TestGame.player();
        try {
            // A player arriving at another Limbo spot, (300, 100, 300), must find fake bedrock
            // placed just below at y = 99.
            p.teleportTo(limbo, 300.5, 100, 300.5, 0, 0);
            assertTrue(is(limbo, new BlockPos(300, 99, 300), ModBlocks.FAKE_BEDROCK.get()));
        } finally {
            TestGame.moveTo(r);
        }
    }

    @Test
    void limboCancelsNaturalSpawnsButLetsItsPhantomsIn() {
        ServerLevel limbo = limbo();
        BlockPos at = new BlockPos(-5, 61, 5);
        // Natural and patrol zombie spawns in Limbo return null; a naturally spawned Limbo
        // phantom, a command-spawned zombie and a natural overworld zombie must all succeed.
        assertNull(EntityType.ZOMBIE.spawn(limbo, at, MobSpawnType.NATURAL));
        assertNull(EntityType.ZOMBIE.spawn(limbo, at, MobSpawnType.PATROL));
        for (Entity e : new Entity[] {
                ModEntities.LIMBO_PHANTOM.get().spawn(limbo, at, MobSpawnType.NATURAL),
                EntityType.ZOMBIE.spawn(limbo, at, MobSpawnType.COMMAND),
                EntityType.ZOMBIE.spawn(TestGame.overworld(), TestGame.region(), MobSpawnType.NATURAL)}) {
            assertNotNull(e);
            e.discard();
        }
    }

    @Test
    void aBanishedCreatureLeavesAGravelLeashThatBringsItBackWhenBroken() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        TestGame.moveTo(r.offset(0, 0, -4));
        Zombie z = TestGame.spawn(EntityType.ZOMBIE, r);
        Entity banished = LimboDimension.sendToLimbo(z);
        assertSame(limbo(), banished.level());
        // Twenty ticks after the zombie is banished, its spot holds Limbo gravel with an armour
        // stand marker named after it in the block above.
        TestGame.tick(20);
        assertTrue(is(ow, r, ModBlocks.LIMBO_GRAVEL.get()));
        ArmorStand marker = ow.getEntitiesOfClass(ArmorStand.class, new AABB(r.above())).get(0);
        assertEquals("Zombie", marker.getCustomName().getString());

        // Breaking the gravel must remove the Limbo copy and the marker, bring back a zombie with
        // the same UUID at r and drop its registration in LimboData.
        TestGame.player().gameMode.destroyBlock(r);
        assertTrue(banished.isRemoved());
        assertTrue(marker.isRemoved());
        List<Zombie> back = zombies(ow, r, 1);
        assertEquals(z.getUUID(), back.get(0).getUUID());
        assertFalse(LimboData.get(TestGame.host().server).isCreatureRegistered(z.getUUID()));
        back.get(0).discard();
    }

    @Test
    void twoStackedLeashesThatFallTogetherEachKeepTheirOwnCreature() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        TestGame.moveTo(r.offset(0, 0, -4));
        Zombie lower = TestGame.spawn(EntityType.ZOMBIE, r), upper = TestGame.spawn(EntityType.ZOMBIE, r);
        LimboDimension.sendToLimbo(lower);
        TestGame.tick(20);
        // The second zombie banished at the same spot gets its gravel stacked at r.above.
        LimboDimension.sendToLimbo(upper);
        TestGame.tick(20);
        assertTrue(is(ow, r.above(), ModBlocks.LIMBO_GRAVEL.get()));
        // Clears r.below(3) and r.below(2), then breaks r.below(), leaving a three-block gap under
        // the stack; after 40 ticks both gravels must have fallen, the lower to below(3) and the
        // upper to below(2).
        ow.removeBlock(r.below(3), false);
        ow.removeBlock(r.below(2), false);
        TestGame.player().gameMode.destroyBlock(r.below());
        TestGame.tick(40);
        assertTrue(is(ow, r.below(3), ModBlocks.LIMBO_GRAVEL.get()) && is(ow, r.below(2), ModBlocks.LIMBO_GRAVEL.get()));

        // Breaking the bottom one must return the lower zombie, so each block kept its own
        // creature through the fall.
        TestGame.player().gameMode.destroyBlock(r.below(3));
        List<Zombie> back = zombies(ow, r.below(3), 1);
        assertEquals(lower.getUUID(), back.get(0).getUUID());
        back.get(0).discard();
    }

    @Test
    void silkTouchTakesTheLeashAsSoulGravelThatFreesItsCreatureWhenLeftLying() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        TestGame.moveTo(r.offset(0, 0, -4));
        Entity banished = LimboDimension.sendToLimbo(TestGame.spawn(EntityType.ZOMBIE, r));
        TestGame.tick(20);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        pick.enchant(ow.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH), 1);
        ServerPlayer p = TestGame.player();
        ItemStack held = p.getMainHandItem();
        p.setItemInHand(InteractionHand.MAIN_HAND, pick);
        p.gameMode.destroyBlock(r);
        p.setItemInHand(InteractionHand.MAIN_HAND, held);

        // Silk Touch leaves the creature in Limbo and drops exactly one soul gravel item within 2
        // blocks; after 61 ticks lying there it frees the creature, with exactly one zombie back
        // within 2 blocks.
        assertFalse(banished.isRemoved());
        assertEquals(1, ow.getEntitiesOfClass(ItemEntity.class, new AABB(r).inflate(2),
                e -> LimboSoulGravelItem.isSoulGravel(e.getItem())).size());
        TestGame.tick(61);
        assertTrue(banished.isRemoved());
        List<Zombie> back = zombies(ow, r, 2);
        assertEquals(1, back.size());
        back.get(0).discard();
    }

    @Test
    void aLeashEndsWhenItsCreatureDiesInLimboOrItsUnstableGravelCrumbles() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        // Saves the current threshold so finally can restore it through the same command after it
        // is set to 10.
        int threshold = Config.unstableLimboGravelHpThreshold();
        TestGame.command("/thevillagefightsback config unstable_limbo_gravel_HP_threshold 10");
        try {
            Entity unstable = LimboDimension.sendToLimbo(TestGame.spawn(EntityType.ZOMBIE, r));
            LivingEntity doomed = (LivingEntity) LimboDimension.sendToLimbo(TestGame.spawn(EntityType.ZOMBIE, r.offset(6, 0, 0)));
            TestGame.tick(20);
            // The second spot's gravel is checked as LIMBO_GRAVEL; killing its creature in Limbo
            // clears that gravel to air within a tick and no zombie comes back there.
            assertTrue(is(ow, r.offset(6, 0, 0), ModBlocks.LIMBO_GRAVEL.get()));
            doomed.hurt(doomed.damageSources().genericKill(), 1000f);
            TestGame.tick(1);
            assertTrue(ow.getBlockState(r.offset(6, 0, 0)).isAir());
            assertTrue(zombies(ow, r.offset(6, 0, 0), 2).isEmpty());

            // With U = UNSTABLE_TICKS, 20 + 1 + U - 40 = U - 19 ticks have passed since banishing
            // and the first creature is still in Limbo; 40 ticks later, at U + 21, its gravel is
            // gone and exactly one zombie is back at r.
            TestGame.tick(LimboManager.UNSTABLE_TICKS - 40);
            assertFalse(unstable.isRemoved());
            TestGame.tick(40);
            assertTrue(unstable.isRemoved());
            assertTrue(ow.getBlockState(r).isAir());
            List<Zombie> back = zombies(ow, r, 1);
            assertEquals(1, back.size());
            back.get(0).discard();
        } finally {
            TestGame.command("/thevillagefightsback config unstable_limbo_gravel_HP_threshold " + threshold);
        }
    }

    @Test
    void fallingOutOfTheWorldDropsIntoLimboThenIntoTheEndButNotOutOfTheEnd() {
        BlockPos r = undrifted();
        ServerPlayer p = TestGame.player();
        ServerLevel end = TestGame.host().server.getLevel(Level.END);
        TestGame.moveTo(r);
        p.setHealth(p.getMaxHealth());
        try {
            BlockPos hole = r.east(3);
            // Removes the four blocks from GROUND - 4 up to GROUND - 1 in the column three east of
            // r, then puts the player there to fall.
            for (int y = TestGame.GROUND - 4; y < TestGame.GROUND; y++) TestGame.overworld().removeBlock(hole.atY(y), false);
            TestGame.moveTo(hole);
            // Ticks up to 200 times, stopping as soon as the player is in Limbo.
            for (int i = 0; i < 200 && p.level() != limbo(); i++) TestGame.tick(1);
            assertSame(limbo(), p.level());
            // The fall arrives two blocks under Limbo's build limit, at the same x centre and with
            // full health.
            assertEquals(limbo().getMaxBuildHeight() - 2, p.getY());
            assertEquals(hole.getX() + 0.5, p.getX());
            assertEquals(p.getMaxHealth(), p.getHealth());

            // Below Limbo at y = -200 the player passes to the End after a tick, while the same
            // depth in the End keeps them there and does damage.
            p.teleportTo(limbo(), r.getX() + 0.5, -200, 0.5, 0, 0);
            TestGame.tick(1);
            assertSame(end, p.level());

            p.teleportTo(end, r.getX() + 0.5, -200, 0.5, 0, 0);
            TestGame.tick(1);
            assertSame(end, p.level());
            assertTrue(p.getHealth() < p.getMaxHealth());
        } finally {
            TestGame.moveTo(r);
            p.setHealth(p.getMaxHealth());
        }
    }

    /** A 4x5 fake-obsidian frame (2x3 opening) standing on the ground at r, along X. */
    private static void frame(ServerLevel l, BlockPos r) {
        BlockState f = ModBlocks.FAKE_OBSIDIAN.get().defaultBlockState();
        // Only edge cells are set, columns dx = -1 and 2 and rows dy = 0 and 4, so r itself is a
        // bottom frame block whose top face use clicks.
        for (int dx = -1; dx <= 2; dx++)
            for (int dy = 0; dy <= 4; dy++)
                if (dx == -1 || dx == 2 || dy == 0 || dy == 4) l.setBlock(r.offset(dx, dy, 0), f, 3);
    }

    /** A region spot whose chunk, and the Limbo chunk a portal maps it to, do not drift (drift reroutes travel). */
    private static BlockPos undrifted() {
        long seed = TestGame.overworld().getSeed();
        BlockPos r = TestGame.region();
        // r.getX() >> 4 is r's overworld chunk and r.getX() >> 8 the chunk of r.getX() / 16, where
        // a portal lands in Limbo; each 256-block step moves the Limbo side by one chunk. For x =
        // 1000 the chunks are 62 and 3, and only chunk row z = 0 is checked.
        while (LimboDrift.type(seed, r.getX() >> 4, 0) != LimboDrift.Type.NONE
                || LimboDrift.type(seed, r.getX() >> 8, 0) != LimboDrift.Type.NONE) r = r.east(256);
        return r;
    }

    @Test
    void aLitFakeObsidianFrameCarriesEntitiesToLimboAtOneSixteenthAndBack() {
        BlockPos r = undrifted();
        ServerLevel ow = TestGame.overworld();
        ServerLevel limbo = limbo();
        TestGame.moveTo(r.offset(0, 0, -4));
        frame(ow, r);
        ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL);
        // Lighting must fill the 2x3 opening with portal blocks, turn the frame into obsidian
        // (checked at a bottom block and a side block) and cost the flint and steel one point of
        // damage.
        use(r, flint);
        for (int dx = 0; dx <= 1; dx++)
            for (int dy = 1; dy <= 3; dy++) assertTrue(is(ow, r.offset(dx, dy, 0), ModBlocks.LIMBO_PORTAL.get()));
        assertTrue(is(ow, r, Blocks.OBSIDIAN));
        assertTrue(is(ow, r.offset(2, 2, 0), Blocks.OBSIDIAN));
        assertEquals(1, flint.getDamageValue());

        // A zombie in the portal crosses within a tick and lands at (x / 16, 128, 0), inside a
        // portal block in Limbo.
        Zombie z = TestGame.spawn(EntityType.ZOMBIE, r.above());
        TestGame.tick(1);
        assertTrue(z.isRemoved());
        Entity there = limbo.getEntity(z.getUUID());
        assertEquals(new BlockPos(r.getX() / 16, 128, 0), there.blockPosition());
        assertTrue(is(limbo, there.blockPosition(), ModBlocks.LIMBO_PORTAL.get()));

        // Clearing its portal cooldown lets it travel back on the next tick, ending within 1.5
        // blocks of where it entered and inside a portal block.
        there.setPortalCooldown(0);
        TestGame.tick(1);
        assertTrue(there.isRemoved());
        Entity back = ow.getEntity(z.getUUID());
        assertTrue(back.blockPosition().closerThan(r.above(), 1.5));
        assertTrue(is(ow, back.blockPosition(), ModBlocks.LIMBO_PORTAL.get()));
        back.discard();
    }

    @Test
    void onlyACompleteFrameLightsAndAFireChargeIsSpent() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        TestGame.moveTo(r.offset(0, 0, -4));
        frame(ow, r);
        // Removing the side block at height 2 leaves the frame incomplete, so flint and steel
        // neither lights it nor converts the frame.
        ow.removeBlock(r.offset(2, 2, 0), false);
        use(r, new ItemStack(Items.FLINT_AND_STEEL));
        assertFalse(is(ow, r.above(), ModBlocks.LIMBO_PORTAL.get()));
        assertTrue(is(ow, r, ModBlocks.FAKE_OBSIDIAN.get()));

        ow.setBlock(r.offset(2, 2, 0), ModBlocks.FAKE_OBSIDIAN.get().defaultBlockState(), 3);
        // Once the block is back, a fire charge lights the frame and one of two charges is used.
        ItemStack charges = new ItemStack(Items.FIRE_CHARGE, 2);
        use(r, charges);
        assertTrue(is(ow, r.above(), ModBlocks.LIMBO_PORTAL.get()));
        assertEquals(1, charges.getCount());
    }

    @Test
    void aPlayerHeldFortyTicksInAChunkPortalCrossesToLimboAndBack() {
        BlockPos r = undrifted();
        ServerLevel ow = TestGame.overworld();
        ServerLevel limbo = limbo();
        ServerPlayer p = TestGame.player();
        BlockState pane = ModBlocks.CHUNK_PORTAL.get().defaultBlockState();
        ow.setBlock(r, pane, 3);
        ow.setBlock(r.above(), pane, 3);
        try {
            // After 38 ticks in the panes the player is still in the overworld and on the next
            // tick crosses, arriving at the bottom centre of r in Limbo.
            TestGame.moveTo(r);
            TestGame.tick(38);
            assertSame(ow, p.level());
            TestGame.tick(1);
            assertSame(limbo, p.level());
            assertEquals(Vec3.atBottomCenterOf(r), p.position());
            TestGame.tick(20);
            assertEquals(r.getY(), p.getY(), "he stands in the ring's pane, on the landing's floor");
            // Clearing the low four bits gives the chunk's corner, so x = 1000 becomes 992. The
            // landing must have fake bedrock one below r + (7, 0, 7), a ring pane on the chunk's
            // west edge at z0 + 5 and one at the far corner seven blocks up.
            int x0 = r.getX() >> 4 << 4, z0 = r.getZ() >> 4 << 4;
            assertTrue(is(limbo, r.offset(7, -1, 7), ModBlocks.FAKE_BEDROCK.get()));
            BlockPos edge = new BlockPos(x0, r.getY(), z0 + 5);
            assertTrue(is(limbo, edge, ModBlocks.CHUNK_PORTAL.get()));
            assertTrue(is(limbo, new BlockPos(x0 + 15, r.getY() + 7, z0 + 15), ModBlocks.CHUNK_PORTAL.get()));

            // On the edge pane with cooldown cleared, 40 ticks carry the player back to the same
            // column at GROUND in the overworld.
            p.setPortalCooldown(0);
            p.teleportTo(limbo, edge.getX() + 0.5, edge.getY(), edge.getZ() + 0.5, 0, 0);
            TestGame.tick(40);
            assertSame(ow, p.level());
            assertEquals(edge.atY(TestGame.GROUND), p.blockPosition());
        } finally {
            TestGame.moveTo(r.offset(0, 0, -6));
            ow.removeBlock(r, false);
            ow.removeBlock(r.above(), false);
        }
    }

    @Test
    void switchedOnChunkPortalsRingEligibleLoadedChunksThatReleaseLimboMobs() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        ChunkPortalData data = ChunkPortalData.get(TestGame.host().server);
        // Saves the activation latch and the config switch so finally can put both back.
        boolean wasActive = data.isActivated(), wasOn = Config.chunkPortalsEnabled();
        int cx0 = r.getX() >> 4, cz0 = 40;
        TestGame.command("/thevillagefightsback config enable_chunk_portals true");
        try {
            data.setActivated(true); // latched as when a stage-3 village is loaded
            // Loads a 30 by 30 block of chunks starting at chunk (cx0, 40) before the 200 ticks
            // run.
            for (int cx = cx0; cx < cx0 + 30; cx++)
                for (int cz = cz0; cz < cz0 + 30; cz++) ow.getChunk(cx, cz);
            TestGame.tick(200);
            // Portal keys pack chunk x and z into one long; the chosen ring must have a pane in
            // the column on the chunk's west edge, seven blocks in along z, between GROUND and
            // GROUND + 8.
            long key = data.portals().stream().filter(k -> ChunkPos.getZ(k) >= cz0 && Math.abs(ChunkPos.getX(k) - cx0) < 30)
                    .findFirst().orElseThrow();
            ChunkPos c = new ChunkPos(key);
            assertTrue(BlockPos.betweenClosedStream(new BlockPos(c.getMinBlockX(), TestGame.GROUND, c.getMinBlockZ() + 7), new BlockPos(c.getMinBlockX(), TestGame.GROUND + 8, c.getMinBlockZ() + 7))
                    .anyMatch(p -> is(ow, p, ModBlocks.CHUNK_PORTAL.get())));
            data.nextSpawn().replaceAll((k, v) -> Long.MAX_VALUE); // no other portal emerges meanwhile
            data.nextSpawn().put(key, 0L); // its next emergence is due now
            TestGame.tick(40);
            // The box runs from three blocks outside the chunk's min corner to max + 4, three
            // blocks past the far edge since the block at max spans to max + 1; exactly one Limbo
            // mob must have come out.
            List<Mob> out = ow.getEntitiesOfClass(Mob.class, new AABB(c.getMinBlockX() - 3, TestGame.GROUND - 2, c.getMinBlockZ() - 3,
                    c.getMaxBlockX() + 4, TestGame.GROUND + 6, c.getMaxBlockZ() + 4), Factions::isLimbo);
            assertEquals(1, out.size());
            out.forEach(Entity::discard);
        } finally {
            TestGame.command("/thevillagefightsback config enable_chunk_portals " + wasOn);
            data.setActivated(wasActive);
        }
    }
}
