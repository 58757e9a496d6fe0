/*
 * Drives the brain node's reactions in a running test world. Each test sets up a node around
 * TestGame.region(), provokes it with theft, harm, deaths, fire, attacks, low reputation or a
 * broken gate, advances ticks, and then asserts on chat lines, the reflex log, entities and
 * blocks. The static helpers all act through one test player and the overworld: chat() captures
 * only the lines added while its Runnable runs, use() right-clicks a block with an item, and rep()
 * reads that player's reputation. Each test passes its node to forget in a finally block, together
 * with any reputation, day time or player position it changed, so a failed assertion does not
 * carry state into the next test.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.forget;
import static com.example.villagefightsback.TestGame.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.example.villagefightsback.infection.StructureZones;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BrainActionsTest {

    static ServerLevel level() { return TestGame.overworld(); }

    /**
     * Returns entities of class c that match p inside a cube reaching r blocks out on every axis
     * from the block at `at`. inflate(r) grows the one-block box on all sides, so r = 60 covers a
     * 121-block-wide cube, not a sphere.
     */
    static <T extends Entity> List<T> near(Class<T> c, BlockPos at, double r, Predicate<T> p) {
        return level().getEntitiesOfClass(c, new AABB(at).inflate(r), p);
    }

    /**
     * Returns only the chat lines the player received while r ran. It records the list size n
     * first and takes the sublist from n, so earlier messages never reach an assertion. Each line
     * is the plain string from Component.getString.
     */
    static List<String> chat(Runnable r) {
        ServerPlayer p = TestGame.player();
        int n = p.chat.size();
        r.run();
        return p.chat.subList(n, p.chat.size()).stream().map(Component::getString).toList();
    }

    /**
     * Right-clicks the top face of `on` with `held` in the main hand, through the player's normal
     * item-use path. Using a placeable item therefore puts the block above `on`. The item stays in
     * the hand afterwards.
     */
    static void use(BlockPos on, ItemStack held) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        p.gameMode.useItemOn(p, level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    /**
     * Current reputation of the test player, read from the server-wide ReputationData.
     */
    static int rep() { return ReputationData.get(level().getServer()).get(TestGame.player().getUUID()); }

    /**
     * A chest placed within the node's reach becomes village property. Opening it as a non-hero
     * warns once, taking items costs reputation when the menu closes, and a hero opens and takes
     * freely. A chest 40 blocks east draws no message at all.
     */
    @Test
    void villageChestWarnsAndChargesAThief() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 1);
        ServerPlayer p = TestGame.player();
        BlockPos chest = o.east(6);
        // Baseline for the reputation arithmetic below and for restoring reputation in finally.
        int before = rep();
        try {
            // Using the chest item on chest.below() with the UP face places the chest at `chest`
            // itself.
            assertTrue(chat(() -> use(chest.below(), new ItemStack(Items.CHEST)))
                    .contains("Thanks! This chest now belongs to the village."));
            ChestBlockEntity be = (ChestBlockEntity) level().getBlockEntity(chest);
            be.setItem(0, new ItemStack(Items.BREAD, 1));
            be.setItem(1, new ItemStack(Items.APPLE, 1));
            List<String> opened = chat(() -> use(chest, ItemStack.EMPTY));
            assertTrue(opened.get(0).startsWith("You don't have the right to take objects from here"), opened.toString());
            p.closeContainer();
            // A second open right after closing gets no warning, because it falls inside the
            // 10-second warning window.
            assertTrue(chat(() -> use(chest, ItemStack.EMPTY)).isEmpty(), "one warning per 10 s");
            p.containerMenu.getSlot(0).remove(1);
            p.containerMenu.getSlot(1).remove(1);
            // Two items are taken, and the penalty lands when the menu closes: reputation ends at
            // before - 20.
            List<String> closed = chat(p::closeContainer);
            assertEquals(before - 20, rep());
            assertTrue(closed.contains("Player is stealing from the village!"), closed.toString());

            be.setItem(0, new ItemStack(Items.BREAD, 1));
            // Worked example: after the theft reputation is before - 20, and adding 140 lifts it
            // to before + 120. That is high enough for Hero of the Village, and the later take
            // leaves it unchanged, so a hero pays nothing.
            ReputationData.get(level().getServer()).add(p, 140, "test");
            assertTrue(p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
            assertTrue(chat(() -> use(chest, ItemStack.EMPTY)).stream().noneMatch(l -> l.startsWith("You don't")));
            p.containerMenu.getSlot(0).remove(1);
            p.closeContainer();
            assertEquals(before + 120, rep(), "a hero may take");

            // 40 blocks east lies outside the node's reach, so neither placing nor opening a chest
            // there produces any message.
            BlockPos far = o.east(40);
            assertTrue(chat(() -> use(far.below(), new ItemStack(Items.CHEST))).isEmpty(), "out of the node's reach");
            assertTrue(chat(() -> use(far, ItemStack.EMPTY)).isEmpty());
        } finally {
            // Closes any open menu, adds back the reputation difference, and empties the hand
            // before releasing the node.
            p.closeContainer();
            ReputationData.get(level().getServer()).add(p, before - rep(), "test");
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            forget(gp);
        }
    }

    /**
     * Counts villagers within 60 blocks whose NBT_TNT tag equals tnt. A missing tag reads as 0.
     */
    static long settlers(BlockPos o, int tnt) {
        return near(Villager.class, o, 60, v -> v.getPersistentData().getInt(ExpansionManager.NBT_TNT) == tnt).size();
    }

    /**
     * Magic damage has no attacker and sends nothing. The first hurt from a living attacker (a
     * cow) sends one yellow-TNT settler and logs a Golem Factory entry costing 10, and a second
     * hurt at the same stage sends no other. tick(41) gives the brain one cycle after each hurt,
     * as in sunset().
     */
    @Test
    void firstHarmSendsAGolemFactorySettlerOncePerStage() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 1);
        try {
            Villager v = TestGame.spawn(EntityType.VILLAGER, o.east(3));
            var cow = TestGame.spawn(EntityType.COW, o.east(8));
            v.hurt(level().damageSources().magic(), 1);
            TestGame.tick(41);
            assertEquals(0, settlers(o, ExpansionManager.TNT_YELLOW), "only a living attacker arms it");
            v.hurt(level().damageSources().mobAttack(cow), 1);
            TestGame.tick(41);
            assertEquals(1, settlers(o, ExpansionManager.TNT_YELLOW));
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("Settler sent: Golem Factory (-10)")));
            v.hurt(level().damageSources().mobAttack(cow), 1);
            TestGame.tick(41);
            // Counting every log line that names the factory, not just the newest one, proves the
            // repeat hurt logged nothing.
            assertEquals(1, BrainReflexes.logFor(gp).stream().filter(l -> l.contains("Golem Factory")).count());
        } finally {
            forget(gp);
        }
    }

    /**
     * Five villager deaths near the node produce, within one brain cycle, one extra iron golem
     * within 20 blocks and an "Iron golem forged (-9)" log line. The same cycle puts out a fire
     * block 12 east and 9 south of the node.
     */
    @Test
    void villagerDeathsForgeAGolemAndTheBrainDousesFire() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 1);
        BlockPos home = TestGame.player().blockPosition();
        try {
            TestGame.moveTo(o.south(8));
            BlockPos fire = o.offset(12, 0, 9);
            level().setBlock(fire, Blocks.FIRE.defaultBlockState(), 3);
            for (int i = 0; i < 5; i++) TestGame.spawn(EntityType.VILLAGER, o.east(4)).kill();
            // Golems already present are counted first, so the assertion checks for exactly one
            // new golem.
            int golems = near(IronGolem.class, o, 20, g -> true).size();
            TestGame.tick(41);
            assertTrue(level().getBlockState(fire).isAir());
            assertEquals(golems + 1, near(IronGolem.class, o, 20, g -> true).size());
            List<String> log = BrainReflexes.logFor(gp);
            assertTrue(log.stream().anyMatch(l -> l.endsWith("Iron golem forged (-9)")), log.toString());
        } finally {
            // Returns the player to where the test found them.
            TestGame.moveTo(home);
            forget(gp);
        }
    }

    /**
     * Villagers within 60 blocks that are still flagged as expansion settlers. A settler that
     * reaches its site drops the flag, which the stage-three test polls for.
     */
    static List<Villager> settlers(BlockPos o) {
        return near(Villager.class, o, 60, v -> v.getPersistentData().getBoolean(ExpansionManager.NBT_EXPANSION));
    }

    /**
     * At stage 3, one brain cycle marks the node expanded and sends out 6 to 12 unpaid settlers
     * carrying blue or green TNT, each spawned more than 24 blocks from the node. The test then
     * waits for one settler to arrive and checks that it builds.
     */
    @Test
    void stageThreeSendsSettlersOutToPlantTheirTnt() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 3);
        try {
            TestGame.tick(41);
            assertTrue(BrainNodeData.get(level().getServer()).isExpanded(gp));
            // Settlers that carry NBT_COST are the paid ones from reflexes, so only the cost-free
            // expansion wave is checked here.
            List<Villager> out = settlers(o).stream().filter(v -> !v.getPersistentData().contains(ExpansionManager.NBT_COST)).toList();
            assertTrue(out.size() >= 6 && out.size() <= 12, out.size() + " settlers");
            for (Villager v : out) {
                int tnt = v.getPersistentData().getInt(ExpansionManager.NBT_TNT);
                assertTrue(tnt == ExpansionManager.TNT_BLUE || tnt == ExpansionManager.TNT_GREEN);
                // Squared distances avoid a square root: 24 * 24 = 576 is compared directly
                // against distanceToSqr.
                assertTrue(v.distanceToSqr(Vec3.atCenterOf(o)) > 24 * 24, "spawned beyond the wall");
            }
            Villager done = null;
            // Polls every 10 ticks for up to 600 ticks and stops at the first living settler whose
            // expansion flag has been cleared, meaning it reached its site.
            for (int t = 0; t < 600 && done == null; t += 10) {
                TestGame.tick(10);
                done = out.stream().filter(v -> v.isAlive() && !v.getPersistentData().getBoolean(ExpansionManager.NBT_EXPANSION))
                        .findFirst().orElse(null);
            }
            assertTrue(done != null, "a settler reached its site");
            // 31 * 31 = 961, so the settler that arrived stands more than 31 blocks out.
            assertTrue(done.distanceToSqr(Vec3.atCenterOf(o)) > 31 * 31, "the site lies on the ring beyond the wall");
            BlockPos site = done.blockPosition();
            TestGame.tick(200);
            // Scans a 9 x 6 x 9 box (486 positions) around the site for non-air blocks. More than
            // 20 after 200 ticks shows that a building went up.
            long built = BlockPos.betweenClosedStream(site.offset(-4, 0, -4), site.offset(4, 5, 4))
                    .filter(b -> !level().getBlockState(b).isAir()).count();
            assertTrue(built > 20, built + " blocks built at the site");
        } finally {
            forget(gp);
        }
    }

    /**
     * A settler killed on its way leaves its payload behind. A free settler leaves its blue or
     * green TNT block where it died. A paid settler whose spot lies inside a structure zone leaves
     * nothing and refunds its 10-emerald cost to the node's economy, with a log line.
     */
    @Test
    void aFallenSettlerLeavesItsTntOrItsRefund() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 3);
        // The economy handle is fetched once and read again after the kill to measure the refund.
        BrainNodeData.Econ econ = BrainNodeData.get(level().getServer()).econ(gp);
        try {
            Villager hurt = TestGame.spawn(EntityType.VILLAGER, o.east(3));
            hurt.hurt(level().damageSources().mobAttack(TestGame.spawn(EntityType.COW, o.east(8))), 1);
            // Ticks one at a time, at most 41 times, and stops as soon as the yellow-TNT settler
            // exists rather than always running a full cycle.
            for (int t = 0; t < 41 && settlers(o, ExpansionManager.TNT_YELLOW) == 0; t++) TestGame.tick(1);
            Villager free = settlers(o).stream().filter(v -> !v.getPersistentData().contains(ExpansionManager.NBT_COST)).findFirst().get();
            BlockPos at = free.blockPosition();
            free.kill();
            // The expected block follows the settler's own tag: blue TNT when NBT_TNT is TNT_BLUE,
            // green otherwise.
            assertTrue(level().getBlockState(at).is(free.getPersistentData().getInt(ExpansionManager.NBT_TNT) == ExpansionManager.TNT_BLUE
                    ? ModBlocks.BLUE_TNT.get() : ModBlocks.GREEN_TNT.get()));

            Villager paid = settlers(o).stream().filter(v -> v.getPersistentData().getInt(ExpansionManager.NBT_COST) == 10).findFirst().get();
            BlockPos p = paid.blockPosition();
            // Marks a 7 x 7 x 7 box around the paid settler as a structure zone, so its death
            // finds no room to place TNT.
            StructureZones.get(level()).addBox(p.getX() - 3, p.getY() - 1, p.getZ() - 3, p.getX() + 3, p.getY() + 5, p.getZ() + 3);
            econ.addEmeralds(200);
            // The balance is read after the top-up, and the kill must raise it by exactly the
            // settler's cost of 10.
            int emeralds = econ.getEmeralds();
            paid.kill();
            assertFalse(level().getBlockState(p).is(ModBlocks.YELLOW_TNT.get()));
            assertEquals(emeralds + 10, econ.getEmeralds());
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("Settler lost, no room to build (+10)")));
        } finally {
            forget(gp);
        }
    }

    /**
     * A stage-4 node with a hurt villager calls an air strike on the ravager 60 blocks east, but
     * only once nothing covers the target. With cobblestone 12 blocks above it, one cycle
     * announces nothing. After the block is removed, the strike is announced, the target chunk is
     * force-loaded, and at least 9 rockets appear in a 25 x 801 x 25 column. A verdict line
     * follows, and then the chunk is released.
     */
    @Test
    void anAttackedStageFourVillageCallsAnAirStrikeOnTheStrongestEnemy() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 4);
        BlockPos home = TestGame.player().blockPosition();
        BlockPos at = o.east(60);
        try {
            TestGame.moveTo(o.north(20));
            TestGame.spawn(EntityType.RAVAGER, at);
            level().setBlock(at.above(12), Blocks.COBBLESTONE.defaultBlockState(), 3);
            // The hurt villager is what puts the village under attack here, even though the damage
            // has no attacker.
            TestGame.spawn(EntityType.VILLAGER, o.east(2)).hurt(level().damageSources().magic(), 1);
            assertTrue(chat(() -> TestGame.tick(41)).stream().noneMatch(l -> l.contains("falling from the sky")), "a roof shields it");
            level().removeBlock(at.above(12), false);
            List<String> heard = chat(() -> TestGame.tick(85));
            assertTrue(heard.contains("\u00a7fSomething is falling from the sky..."), heard.toString());
            assertTrue(heard.contains("\u00a7f... and Ravager is not gonna like it!"), heard.toString());
            // Forced chunks are stored as ChunkPos longs, so the target is converted with toLong
            // before the lookup.
            assertTrue(level().getForcedChunks().contains(new ChunkPos(at).toLong()));
            assertTrue(level().getEntitiesOfClass(RocketEntity.class, new AABB(at).inflate(12, 400, 12)).size() >= 9);
            // Either outcome is accepted: the test requires the verdict line, not the ravager's
            // death.
            List<String> verdict = chat(() -> TestGame.tick(240));
            assertTrue(verdict.stream().anyMatch(l -> l.endsWith("Ravager somehow survived the air strike.")
                    || l.endsWith("Ravager did not survive the air strike.")), verdict.toString());
            assertFalse(level().getForcedChunks().contains(new ChunkPos(at).toLong()));
        } finally {
            TestGame.moveTo(home);
            forget(gp);
        }
    }

    /** Moves the clock to the next day's sunset and runs one brain cycle there. */
    static void sunset() {
        // Worked example: at day time 30000, floorDiv gives 1, so the clock moves to 2 * 24000 +
        // 12000 = 60000. At 6000 it moves to 36000, skipping this day's sunset at 12000. floorDiv
        // also rounds negative times down to the right day.
        level().setDayTime((Math.floorDiv(level().getDayTime(), 24000) + 1) * 24000 + 12000);
        TestGame.tick(41);
    }

    /**
     * Reputation of -600 makes the player an enemy at amplifier 1. At the next sunset a stage-2
     * node warns "Prepare...", gives the player Nightmare Scent and Glowing, and sets at least
     * four hunters within 40 blocks on them. When the player dies, a bell is placed where they
     * fell.
     */
    @Test
    void aNightmareRaidHuntsTheMarkedPlayerAndLeavesABellWhereHeFalls() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 2);
        ServerPlayer p = TestGame.player();
        BlockPos home = p.blockPosition();
        long time = level().getDayTime();
        int rep = rep();
        try {
            TestGame.moveTo(o.south(10));
            // Adds -600 - rep so the total lands on exactly -600 whatever it was before. For
            // example, rep 25 gets -625.
            ReputationData.get(level().getServer()).add(p, -600 - rep, "test");
            assertEquals(1, p.getEffect(ModEffects.ENEMY_OF_THE_VILLAGE).getAmplifier());
            assertTrue(chat(BrainActionsTest::sunset).contains("Prepare..."));
            assertTrue(p.hasEffect(ModEffects.NIGHTMARE_SCENT) && p.hasEffect(MobEffects.GLOWING));
            List<PathfinderMob> hunters = near(PathfinderMob.class, p.blockPosition(), 40, NightmareRaid::isHunting);
            assertTrue(hunters.size() >= 4, hunters.size() + " hunters");
            assertTrue(hunters.stream().allMatch(h -> h.getTarget() == p));
            // the stage-2 node's upgrade pass swaps the raid's golems for defender golems, which hunt on
            p.setInvulnerable(true);
            // The player is invulnerable for 100 ticks so the hunters cannot kill them during the
            // swap. Invulnerability is switched off again before the deliberate fatal hit.
            TestGame.tick(100);
            p.setInvulnerable(false);
            hunters = near(PathfinderMob.class, p.blockPosition(), 40, NightmareRaid::isHunting);
            assertTrue(hunters.size() >= 4 && hunters.stream().allMatch(h -> h instanceof DefenderGolemEntity), hunters.toString());
            BlockPos fell = o.south(12);
            p.teleportTo(level(), fell.getX() + 0.5, fell.getY(), fell.getZ() + 0.5, 0, 0);
            // 1000 damage from a hunter is fatal. The bell check right after it shows the bell
            // appears at once, not on a later tick.
            p.hurt(level().damageSources().mobAttack(hunters.get(0)), 1000);
            assertTrue(level().getBlockState(fell).is(Blocks.BELL));
            TestGame.tick(25);
        } finally {
            level().setDayTime(time);
            ReputationData.get(level().getServer()).add(TestGame.player(), rep - rep(), "test");
            // Discards every non-player entity within 60 blocks so raid hunters and golems do not
            // carry into later tests.
            level().getEntitiesOfClass(Entity.class, new AABB(o).inflate(60), e -> !(e instanceof Player)).forEach(Entity::discard);
            // betweenClosedStream reuses one mutable position, so each match is made immutable and
            // collected before any block is removed.
            BlockPos.betweenClosedStream(o.offset(-40, -2, -40), o.offset(40, 3, 40)).filter(b -> level().getBlockState(b).is(Blocks.BELL))
                    .map(BlockPos::immutable).toList().forEach(b -> level().removeBlock(b, false));
            TestGame.moveTo(home);
            forget(gp);
        }
    }

    /**
     * At sunset a stage-1 node posts a bounty on the stronger of two nearby hostiles: the ravager,
     * not the zombie. Killing it as the player pays 100 plus the usual THREAT_KILL reward. When
     * the next bounty target dies to a zombie, the node announces that the player did not kill it
     * and pays nothing.
     */
    @Test
    void theNodeOffersABountyOnTheBiggestThreatAndPaysOnlyItsHunter() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 1);
        ServerPlayer p = TestGame.player();
        BlockPos home = p.blockPosition();
        long time = level().getDayTime();
        int rep = rep();
        try {
            TestGame.moveTo(o.south(10));
            Ravager big = TestGame.spawn(EntityType.RAVAGER, o.east(30));
            TestGame.spawn(EntityType.ZOMBIE, o.east(20));
            List<String> offer = chat(BrainActionsTest::sunset);
            assertTrue(offer.stream().anyMatch(l -> l.startsWith("Player, the mighty Brain Node will offer you a chance to prove you're worthy. Kill Ravager at ")
                    && l.endsWith(" to get 100 reputation points! You have 10 minutes.")), offer.toString());
            List<String> paid = chat(() -> big.hurt(level().damageSources().playerAttack(p), 1000));
            // Worked example: rep + 100 + THREAT_KILL, meaning the bounty and the ordinary kill
            // reward both come from the one killing blow.
            assertEquals(rep + 100 + ReputationEvents.THREAT_KILL, rep());
            assertTrue(paid.contains("Player kills Ravager and collects the bounty! The Village is proud of you!"), paid.toString());

            Ravager other = TestGame.spawn(EntityType.RAVAGER, o.east(30));
            sunset();
            // A freshly spawned zombie kills the second ravager, so the reputation stays where the
            // first bounty left it.
            assertTrue(chat(() -> other.hurt(level().damageSources().mobAttack(TestGame.spawn(EntityType.ZOMBIE, o.east(25))), 1000))
                    .contains("Player did not kill Ravager"));
            assertEquals(rep + 100 + ReputationEvents.THREAT_KILL, rep());
        } finally {
            level().setDayTime(time);
            ReputationData.get(level().getServer()).add(p, rep - rep(), "test");
            TestGame.moveTo(home);
            forget(gp);
        }
    }

    /**
     * A golem death near a stage-2 node sends no purple-TNT settler. After the node's economy
     * level is raised to 3, another golem death sends exactly one, logged as a Lure Tower costing
     * 12.
     */
    @Test
    void aFallenGolemAtStageThreeSendsALureTowerSettler() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 2);
        try {
            TestGame.spawn(EntityType.IRON_GOLEM, o.east(4)).kill();
            TestGame.tick(41);
            assertEquals(0, settlers(o, ExpansionManager.TNT_PURPLE), "not below stage 3");
            BrainNodeData.get(level().getServer()).econ(gp).setLevel(3);
            TestGame.spawn(EntityType.IRON_GOLEM, o.east(4)).kill();
            TestGame.tick(41);
            assertEquals(1, settlers(o, ExpansionManager.TNT_PURPLE));
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("Settler sent: Lure Tower (-12)")));
        } finally {
            forget(gp);
        }
    }

    /**
     * Sets up a finished wall plan with one two-block fake-cobble gate column 12 east of the node.
     * Removing the upper block with removeBlock leaves the gap open. Once the player breaks the
     * lower block, the next cycle puts both blocks back for one emerald, logged as 2 doors.
     */
    @Test
    void aBrokenGateIsResealedForOneEmerald() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 2);
        BlockPos gate = o.east(12);
        List<WallBlock> column = List.of(new WallBlock(gate, WallBlock.BlockType.FAKE_COBBLE, Direction.EAST, false, 0),
                new WallBlock(gate.above(), WallBlock.BlockType.FAKE_COBBLE, Direction.EAST, false, 1));
        WallPlan plan = new WallPlan(gp, List.of(column));
        // The plan is marked complete and stored first, and then its blocks are placed in the
        // world to match.
        plan.markComplete();
        BrainNodeData.get(level().getServer()).putWallPlan(plan);
        column.forEach(b -> level().setBlock(b.pos(), b.toState(), 3));
        try {
            level().removeBlock(gate.above(), false);
            TestGame.tick(41);
            assertTrue(level().getBlockState(gate.above()).isAir(), "only a broken gate arms the reflex");
            TestGame.player().gameMode.destroyBlock(gate);
            TestGame.tick(41);
            assertTrue(level().getBlockState(gate).is(ModBlocks.FAKE_COBBLESTONE.get()));
            assertTrue(level().getBlockState(gate.above()).is(ModBlocks.FAKE_COBBLESTONE.get()));
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("Resealed 2 door(s) (-1)")));
        } finally {
            // Removes the wall plan before the node is released.
            BrainNodeData.get(level().getServer()).removeWallPlan(gp);
            forget(gp);
        }
    }
}
