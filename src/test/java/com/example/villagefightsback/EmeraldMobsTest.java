/*
 * Drives emerald units through real game ticks. It covers kills feeding a node's organic mass, the
 * conversion of victims when that system is off, targeting rules, rallying to marked targets,
 * scout roaming, the unit cap, and the marking of outsiders who kill emerald units. Node setup,
 * stepping ticks until a condition holds, temporary config changes and teardown come from
 * InfectionTest's node, econ, tickUntil, with and forget. killBy deals 10,000 damage from a mob
 * attack source, so the victim dies in one hit and the killer is credited. Each test ends by
 * clearing its area or forgetting its node.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class EmeraldMobsTest {

    static ServerLevel level() { return TestGame.overworld(); }

    static <T extends Entity> List<T> near(Class<T> c, BlockPos at, double r) {
        // The isAlive filter drops dead and removed entities from every count.
        return level().getEntitiesOfClass(c, new AABB(at).inflate(r), Entity::isAlive);
    }

    /**
     * Counts emerald-faction living entities within 60 blocks.
     */
    static long emeralds(BlockPos at) { return near(LivingEntity.class, at, 60).stream().filter(Factions::isEmerald).count(); }

    static void killBy(LivingEntity victim, LivingEntity killer) { victim.hurt(level().damageSources().mobAttack(killer), 10_000f); }

    /**
     * True only when the level holds this exact object under its id, so a unit refused on joining
     * reads false.
     */
    static boolean joined(Entity e) { return level().getEntity(e.getId()) == e; }

    /** The player uses the spawn egg on the ground under the spot; returns what hatched there, if anything. */
    static Mob hatch(Item egg, BlockPos at) {
        ServerPlayer p = TestGame.player();
        ItemStack stack = new ItemStack(egg);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItemOn(p, level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(at.below()), Direction.UP, at.below(), false));
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // A used egg leaves the one-item stack empty. The mob with the highest id within 1 block
        // is then the newest one, because entity ids come from a rising counter. An egg that was
        // not used yields null.
        return stack.isEmpty() ? near(Mob.class, at, 1).stream().max(Comparator.comparingInt(Entity::getId)).orElseThrow() : null;
    }

    static void clear(BlockPos at) {
        near(Entity.class, at, 150).stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    @Test
    void anEmeraldKillFeedsTheNodesOrganicMassWhichRaisesAScout() {
        BlockPos node = InfectionTest.node(TestGame.region(), 1);
        GlobalPos gp = GlobalPos.of(level().dimension(), node);
        TestGame.tick(100);
        long before = emeralds(node);
        Mob killer = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), node.offset(6, 0, 0));
        killBy(TestGame.spawn(EntityType.ENDERMAN, node.offset(8, 0, 0)), killer);
        // The enderman killed by the emerald zombie adds 40 organic points to the node.
        assertEquals(40, InfectionTest.econ(node).getOrganicPoints());
        assertTrue(InfectionTest.tickUntil(400, () -> InfectionTest.econ(node).getOrganicPoints() < 40));
        // Points falling below 40 mean mass was spent, and the emerald count rises by 2: the
        // killer and the scout it paid for.
        assertEquals(before + 2, emeralds(node), "the killer and one new scout");
        assertTrue(OrganicMass.logFor(gp).stream().anyMatch(l -> l.contains("SCOUT: 1x")), OrganicMass.logFor(gp).toString());
        InfectionTest.forget(node);
    }

    @Test
    void withEmeraldMobsSwitchedOffTheNodeSpendsNoOrganicMass() {
        BlockPos node = InfectionTest.node(TestGame.region(), 1);
        TestGame.tick(100);
        killBy(TestGame.spawn(EntityType.ENDERMAN, node.offset(8, 0, 0)), TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), node.offset(6, 0, 0)));
        // With mob infection off for 400 ticks, the 40 points stay unspent.
        InfectionTest.with(Config.ENABLE_MOB_INFECTION, false, () -> TestGame.tick(400));
        assertEquals(40, InfectionTest.econ(node).getOrganicPoints(), "nothing spawned, nothing spent");
        InfectionTest.forget(node);
    }

    @Test
    void withoutOrganicMassAnEmeraldKillConvertsTheVictim() {
        BlockPos at = TestGame.region();
        InfectionTest.with(Config.ENABLE_ORGANIC_MASS_SYSTEM, false, () -> {
            Mob killer = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), at);
            killBy(TestGame.spawn(EntityType.PIG, at.offset(2, 0, 0)), killer);
            killBy(TestGame.spawn(EntityType.SHEEP, at.offset(-2, 0, 0)), killer);
            killBy(TestGame.spawn(EntityType.ZOMBIE, at.offset(0, 0, 2)), TestGame.spawn(EntityType.SKELETON, at.offset(0, 0, 4)));
        });
        // The pig and sheep killed by the emerald zombie come back as an EmeraldPig and a
        // RichSheepEntity. The zombie killed by a skeleton does not, leaving 3 emeralds: killer,
        // pig and sheep.
        assertEquals(1, near(EmeraldPig.class, at, 5).size());
        assertEquals(1, near(RichSheepEntity.class, at, 5).size());
        assertEquals(3, near(LivingEntity.class, at, 5).stream().filter(Factions::isEmerald).count(), "a kill by a non-emerald converts nothing");
        clear(at);
    }

    @Test
    void emeraldUnitsHuntHostilesButSpareVillagersCompanionsKinAndPlayersAndPassiveOnesBiteForHalfTheirHealth() {
        BlockPos at = TestGame.region();
        Mob unit = hatch(ModItems.EMERALD_COW_SPAWN.get(), at);
        List<Mob> spared = List.of(TestGame.spawn(EntityType.VILLAGER, at.offset(3, 0, 0)), TestGame.spawn(EntityType.WOLF, at.offset(0, 0, 3)),
                TestGame.spawn(ModEntities.EMERALD_CHICKEN.get(), at.offset(-3, 0, 0)));
        BlockPos home = TestGame.player().blockPosition();
        TestGame.moveTo(at.offset(0, 0, -3));
        TestGame.tick(60);
        // For 60 ticks, with a villager, a wolf, another emerald unit and the player nearby, the
        // cow picks no target.
        assertNull(unit.getTarget());
        spared.forEach(Entity::discard); // the villager would fight the witch too
        Witch hostile = TestGame.spawn(EntityType.WITCH, at.offset(8, 0, 8));
        assertTrue(InfectionTest.tickUntil(200, () -> unit.getTarget() == hostile));
        // Steps one tick at a time, up to 200, until the witch takes its first hit.
        for (int i = 0; i < 200 && hostile.getHealth() == hostile.getMaxHealth(); i++) TestGame.tick(1);
        // A single bite takes exactly half of the cow's max health from the witch.
        assertEquals(hostile.getMaxHealth() - unit.getMaxHealth() / 2, hostile.getHealth(), 1e-6, "a passive unit bites for half its health");
        TestGame.moveTo(home);
        clear(at);
    }

    @Test
    void unitsOfEveryKindHatchedFromTheirEggsRallyToAMarkedTargetBeyondTheirOwnSight() {
        BlockPos at = TestGame.region();
        List<Mob> units = new java.util.ArrayList<>();
        // One egg per unit kind, each hatched 2 blocks further along X.
        for (DeferredHolder<Item, Item> egg : List.of(ModItems.EMERALD_ZOMBIE_SPAWN, ModItems.EMERALD_CAT_SPAWN, ModItems.EMERALD_COW_SPAWN,
                ModItems.EMERALD_CHICKEN_SPAWN, ModItems.EMERALD_ENDERMITE_SPAWN, ModItems.EMERALD_SALMON_SPAWN, ModItems.EMERALD_BAT_SPAWN,
                ModItems.EMERALD_CREEPER_SPAWN, ModItems.EMERALD_PHANTOM_SPAWN, ModItems.EMERALD_DEFENDER_GOLEM_SPAWN, ModItems.RICH_SHEEP_SPAWN))
            units.add(hatch(egg.get(), at.offset(2 * units.size(), 0, 0)));
        // The pig is 90 blocks away, so the units only go for it once it is marked.
        Pig prey = TestGame.spawn(EntityType.PIG, at.offset(90, 0, 0));
        TestGame.tick(40);
        units.forEach(u -> assertNull(u.getTarget(), u.getType().toString()));
        EmeraldMarker.mark(level(), prey);
        TestGame.tick(5);
        // Within 5 ticks of marking, every unit targets the pig, and within 5 ticks of unmarking,
        // each one drops it.
        units.forEach(u -> assertEquals(prey, u.getTarget(), u.getType().toString()));
        EmeraldMarker.unmark(prey);
        TestGame.tick(5);
        units.forEach(u -> assertNull(u.getTarget(), u.getType().toString()));
        clear(at);
    }

    @Test
    void scoutsRoamAwayFromTheirNode() {
        BlockPos node = InfectionTest.node(TestGame.region(), 1);
        List<EmeraldCat> cats = new java.util.ArrayList<>();
        // Eight cats start in a grid around the node. i % 3 - 1 gives X from -1 to 1, and i / 3 *
        // 2 - 1 gives Z of -1, 1 or 3.
        for (int i = 0; i < 8; i++) cats.add(TestGame.spawn(ModEntities.EMERALD_CAT.get(), node.offset(i % 3 - 1, 0, i / 3 * 2 - 1)));
        TestGame.tick(800);
        double mean = cats.stream().mapToDouble(c -> c.position().distanceTo(Vec3.atCenterOf(node))).average().orElse(0);
        // After 800 ticks, the mean distance from the node must exceed 60 blocks.
        assertTrue(mean > 60, "a random walk stays near 45 blocks: " + mean);
        InfectionTest.forget(node);
    }

    @Test
    void aNewUnitOverTheCapIsRefusedAndItsHealthAbsorbed() {
        BlockPos at = TestGame.region();
        Player p = TestGame.player();
        InfectionTest.with(Config.EMERALD_MOBS_MAX_NUMBER, 3, () -> {
            Mob zombie = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), at);
            Mob mite = TestGame.spawn(ModEntities.EMERALD_ENDERMITE.get(), at.offset(1, 0, 0));
            // With a cap of 3, the zombie, the mite and the cow 30 blocks away fill it, so the cow
            // still counts toward the cap at that distance.
            TestGame.spawn(ModEntities.EMERALD_COW.get(), at.offset(30, 0, 0));
            // The creeper is let in because the mite is removed to make room.
            assertTrue(joined(TestGame.spawn(ModEntities.EMERALD_CREEPER.get(), at.offset(2, 0, 0))), "the mite is culled to make room");
            assertFalse(mite.isAlive());
            float hp = zombie.getMaxHealth();
            assertFalse(joined(TestGame.spawn(ModEntities.EMERALD_CHICKEN.get(), at.offset(0, 0, 1))));
            // The chicken is refused, and its 4 max HP are added to the nearest unit, the zombie.
            assertEquals(hp + 4, zombie.getMaxHealth(), 1e-6, "the nearest unit takes the chicken's 4 max HP");

            // The egg is not used, so hatch returns null.
            assertNull(hatch(ModItems.EMERALD_COW_SPAWN.get(), at), "the egg is refused and kept");
            assertTrue(TestGame.player().actionBar.get(TestGame.player().actionBar.size() - 1).getString().startsWith("Too many emerald units nearby"));
            BlockPos home = p.blockPosition();
            // /summon spawns at the player's position, so the player stands 5 blocks from the spot
            // and returns home afterwards.
            TestGame.moveTo(at.offset(0, 0, 5));
            List<String> chat = TestGame.command("/summon thevillagefightsback:emerald_pig");
            TestGame.moveTo(home);
            assertTrue(chat.stream().anyMatch(l -> l.startsWith("Too many emerald units nearby")), chat.toString());
            // Only zombie, cow and creeper remain within 40 blocks.
            assertEquals(3, near(LivingEntity.class, at, 40).stream().filter(Factions::isEmerald).count());
        });
        InfectionTest.with(Config.ENABLE_MOB_INFECTION, false, () ->
                assertFalse(joined(TestGame.spawn(ModEntities.EMERALD_COW.get(), at)), "no emerald unit joins with mob infection off"));
        clear(at);
    }

    @Test
    void anOutsiderWithMoreThanThreeKillsIsMarked() {
        BlockPos at = TestGame.region();
        Zombie killer = TestGame.spawn(EntityType.ZOMBIE, at);
        for (int i = 0; i < 4; i++) {
            // Checked before each kill, so the zombie stays unmarked through 3 kills and is marked
            // only after the fourth.
            assertFalse(EmeraldMarker.isMarked(killer), "marked after " + i + " kills");
            killBy(TestGame.spawn(ModEntities.EMERALD_ENDERMITE.get(), at.offset(2, 0, i)), killer);
        }
        assertTrue(EmeraldMarker.isMarked(killer));
        assertTrue(killer.hasEffect(MobEffects.GLOWING) && killer.hasEffect(ModEffects.EMERALD_MARKER));
        Zombie emeraldKiller = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), at.offset(0, 0, -5));
        // Five villager kills by an emerald zombie never mark it.
        for (int i = 0; i < 5; i++) killBy(TestGame.spawn(EntityType.VILLAGER, at.offset(-3, 0, i)), emeraldKiller);
        assertFalse(EmeraldMarker.isMarked(emeraldKiller), "the emerald side's own kills don't count");
        EmeraldMarker.unmark(killer);
        clear(at);
    }
}
