/*
 * Game tests of the mod's combat entities, run in the shared TestGame world: each test takes a
 * region from TestGame.region, spawns entities there with TestGame.spawn, advances the server with
 * TestGame.tick and then asserts on targets, on who last hurt whom, on health and on the
 * projectiles left in the world. Each test's finally block discards the non-player entities around
 * its region, so the next test starts in an empty area even after a failed assertion. The near
 * helper serves both the checks and that cleanup.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class EntitiesTest {

    /**
     * Returns the entities of class c in a box reaching 40 blocks from the block at in every
     * direction, players excluded, so the test player is never counted or discarded.
     */
    private static <T extends Entity> List<T> near(Class<T> c, BlockPos at) {
        return TestGame.overworld().getEntitiesOfClass(c, new AABB(at).inflate(40), e -> !(e instanceof Player));
    }

    /**
     * Discards everything near finds, then advances the world one tick before the next test runs.
     */
    private static void clear(BlockPos at) {
        near(Entity.class, at).forEach(Entity::discard);
        TestGame.tick(1);
    }

    @Test
    void wallDefenderShootsTheNearestThreatWithoutMoving() {
        BlockPos c = TestGame.region();
        try {
            WallDefenderEntity d = TestGame.spawn(ModEntities.WALL_DEFENDER.get(), c.above(2));
            Zombie z = TestGame.spawn(EntityType.ZOMBIE, c.offset(10, 0, 0));
            Vec3 at = d.position();
            // The defender is pushed along x, so the exact position check below shows that it held
            // still despite having velocity.
            d.setDeltaMovement(0.5, 0, 0);
            TestGame.tick(5);
            assertSame(z, d.getTarget());
            // getLastHurtByMob records where the damage came from, so this shows the defender's
            // shot hit, not merely that it picked a target.
            assertSame(d, z.getLastHurtByMob(), "zombie not shot");
            // Vec3 equality is exact, so even a tiny drift from the push fails the test.
            assertEquals(at, d.position());
            assertEquals(100f, d.getMaxHealth());
        } finally { clear(c); }
    }

    @Test
    void wallDefenderNeedsALineOfFireAndSparesEmeraldUnits() {
        BlockPos c = TestGame.region();
        try {
            // Builds a stone wall at x+5, six blocks high and seven wide (z from -3 to 3), between
            // the defender and the zombie at x+10, while leaving the emerald zombie at x-4 in the
            // open.
            for (int y = 0; y < 6; y++) for (int z = -3; z <= 3; z++)
                TestGame.overworld().setBlock(c.offset(5, y, z), Blocks.STONE.defaultBlockState(), 3);
            WallDefenderEntity d = TestGame.spawn(ModEntities.WALL_DEFENDER.get(), c.above(2));
            Zombie hidden = TestGame.spawn(EntityType.ZOMBIE, c.offset(10, 0, 0));
            Mob emerald = TestGame.spawn(ModEntities.EMERALD_ZOMBIE.get(), c.offset(-4, 0, 0));
            // This wait is longer than the five ticks the first test needed to get a hit, so an
            // empty target means the defender did not fire, not that it was slow.
            TestGame.tick(25);
            assertNull(d.getTarget());
            assertNull(hidden.getLastHurtByMob());
            // Full health shows the emerald zombie was spared even with a clear line of fire.
            assertEquals(emerald.getMaxHealth(), emerald.getHealth());
            // No bullets at all means the defender held fire at both zombies instead of shooting
            // into the wall.
            assertTrue(near(BulletEntity.class, c).isEmpty());
        } finally { clear(c); }
    }

    @Test
    void stageFourDefenderFiresRocketsAtRangeAndBulletsUpClose() {
        // The far case puts its zombie 16 blocks away and the close case 4 blocks away, each in
        // its own region.
        BlockPos far = TestGame.region(), close = TestGame.region();
        try {
            TestGame.spawn(ModEntities.WALL_DEFENDER_STAGE4.get(), far.above(2));
            TestGame.spawn(EntityType.ZOMBIE, far.offset(16, 0, 0));
            var d = TestGame.spawn(ModEntities.WALL_DEFENDER_STAGE4.get(), close.above(2));
            Zombie z = TestGame.spawn(EntityType.ZOMBIE, close.offset(4, 0, 0));
            TestGame.tick(2);
            // At range the stage-four defender fires rockets and no bullets.
            assertFalse(near(RocketEntity.class, far).isEmpty());
            assertTrue(near(BulletEntity.class, far).isEmpty());
            // Up close there is no rocket, yet the zombie is hurt by the defender, so the hit came
            // from bullets.
            assertTrue(near(RocketEntity.class, close).isEmpty());
            assertSame(d, z.getLastHurtByMob());
        } finally { clear(far); clear(close); }
    }

    @Test
    void bulletsHitHarderOnTheHeadAndWeakenWithFlightTime() {
        BlockPos c = TestGame.region();
        try {
            // All three bullets are credited to this villager through fireFrom.
            Villager shooter = TestGame.spawn(EntityType.VILLAGER, c.offset(0, 0, -20));
            Zombie head = TestGame.spawn(EntityType.ZOMBIE, c), body = TestGame.spawn(EntityType.ZOMBIE, c.offset(10, 0, 0)),
                    far = TestGame.spawn(EntityType.ZOMBIE, c.offset(40, 0, 10));
            // Fired from five blocks straight above the first zombie, so it comes down on the
            // head, while the second bullet starts two blocks to the side at body height.
            BulletEntity.fireFrom(shooter, head.position().add(0, 5, 0), head, 10f);
            BulletEntity.fireFrom(shooter, body.position().add(-2, 1, 0), body, 10f);
            // The third bullet starts 38 blocks away, giving it a long flight before it hits.
            BulletEntity.fireFrom(shooter, far.position().add(-38, 1, 0), far, 10f);
            TestGame.tick(6);
            // Damage taken is 20 minus current health, 20 being a zombie's maximum.
            float h = 20 - head.getHealth(), b = 20 - body.getHealth(), f = 20 - far.getHealth();
            // A head hit must do 1.5 times the body hit's damage: with b = 8, h must be about 12.
            assertEquals(1.5f, h / b, 0.01f);
            // The long shot must land but do less than the short body shot.
            assertTrue(f > 0 && f < b, f + " vs " + b);
        } finally { clear(c); }
    }

    @Test
    void defenderGolemShootsItsTargetAndGigachadSpawnsArmed() {
        BlockPos c = TestGame.region();
        try {
            DefenderGolemEntity g = TestGame.spawn(ModEntities.DEFENDER_GOLEM.get(), c);
            Zombie z = TestGame.spawn(EntityType.ZOMBIE, c.offset(12, 0, 0));
            // Polls for up to 60 ticks and stops as soon as the golem's hit lands, because its
            // first shot may come at any tick in that span.
            for (int i = 0; i < 60 && z.getLastHurtByMob() != g; i++) TestGame.tick(1);
            assertSame(g, z.getLastHurtByMob(), "zombie not shot");
            assertEquals(150f, g.getMaxHealth());
            GigachadGolemEntity chad = TestGame.spawn(ModEntities.GIGACHAD_GOLEM.get(), c.offset(0, 0, 8));
            assertTrue(chad.getMainHandItem().is(ModItems.ROCKET_LAUNCHER.get()));
            // Checked right after spawning, so the launcher and the armor come with spawning, not
            // from later equipment.
            assertTrue(chad.getAttributeValue(Attributes.ARMOR) >= 15);
        } finally { clear(c); }
    }

    @Test
    void vindictiveFactionHuntsTheUninfectedAndIgnoresFire() {
        BlockPos c = TestGame.region();
        try {
            // Moves to tick 1000 of the next 24000-tick day, which is morning: from day time
            // 30500, floorDiv gives 1 and the result is 2 * 24000 + 1000 = 49000.
            TestGame.overworld().setDayTime((Math.floorDiv(TestGame.overworld().getDayTime(), 24000) + 1) * 24000 + 1000);
            VindictiveGuardEntity guard = TestGame.spawn(ModEntities.VINDICTIVE_GUARD.get(), c);
            // The plain zombie stands 60 blocks away and serves only to show that the sun burns
            // ordinary undead.
            Zombie plain = TestGame.spawn(EntityType.ZOMBIE, c.offset(-60, 0, 0));
            TestGame.tick(25);
            assertTrue(plain.isOnFire(), "a plain zombie burns by day");
            plain.discard();
            // The || stops at the first true value: the guard must not be burning, and hurt must
            // return false, showing lava damage was turned away.
            assertFalse(guard.isOnFire() || guard.hurt(guard.damageSources().lava(), 4f));
            assertEquals(guard.getMaxHealth(), guard.getHealth());
            VindictiveGigachadEntity chad = TestGame.spawn(ModEntities.VINDICTIVE_GIGACHAD.get(), c.offset(2, 0, 0));
            Villager v = TestGame.spawn(EntityType.VILLAGER, c.offset(0, 0, 6));
            // Invulnerability keeps the villager alive while both attackers close in, so it stays
            // a valid target until both have picked it.
            v.setInvulnerable(true);
            // Waits up to 100 ticks, stopping once both the guard and the gigachad have a target.
            for (int i = 0; i < 100 && (guard.getTarget() == null || chad.getTarget() == null); i++) TestGame.tick(1);
            assertSame(v, guard.getTarget());
            assertSame(v, chad.getTarget());
            assertTrue(Factions.isInfected(guard) && !Factions.isVillage(chad) && Factions.isVillageThreat(chad));
            assertTrue(guard.getItemBySlot(EquipmentSlot.HEAD).is(ModArmor.EMERALD_HELMET.get()));
        } finally { clear(c); }
    }

    @Test
    void emeraldgerHatchesFromItsEggAndTakesHalfTheDeadsHealth() {
        BlockPos c = TestGame.region();
        ServerPlayer p = TestGame.player();
        try {
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMERALDGER_SPAWN.get()));
            // Uses the egg on the top face of the block under c, so the emeraldger appears at c.
            p.gameMode.useItemOn(p, TestGame.overworld(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(c.below()), Direction.UP, c.below(), false));
            EmeraldgerEntity e = near(EmeraldgerEntity.class, c).get(0);
            assertTrue(Factions.isEmerald(e) && !Factions.isVillage(e));
            // Maximum health becomes half the dead's maximum: 100 gives 50, and the scale is 50 /
            // 20 = 2.5.
            e.initWithMaxHealthOfDead(100f);
            assertEquals(50f, e.getMaxHealth());
            assertEquals(50f / 20f, e.getEmeraldgerScale(), 1e-4);
            // Half of 1000 is 500, which must be capped at MAX_HP; below, half of 2 is 1, which
            // must be raised to MIN_HP.
            e.initWithMaxHealthOfDead(1000f);
            assertEquals(EmeraldgerEntity.MAX_HP, e.getMaxHealth());
            e.initWithMaxHealthOfDead(2f);
            assertEquals(EmeraldgerEntity.MIN_HP, e.getMaxHealth());
            // The profession change is refused, so the emeraldger keeps NONE.
            e.setVillagerData(e.getVillagerData().setProfession(VillagerProfession.FARMER));
            assertEquals(VillagerProfession.NONE, e.getVillagerData().getProfession());
            // addEffect returns whether the effect took hold: poison is refused and regeneration
            // accepted.
            assertFalse(e.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
            assertTrue(e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100)));
        } finally {
            // Empties the hand so the egg does not carry into later tests.
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            clear(c);
        }
    }

    @Test
    void emeraldgerWithoutAKillDespawns() {
        BlockPos c = TestGame.region();
        try {
            EmeraldgerEntity e = TestGame.spawn(ModEntities.EMERALDGER.get(), c);
            e.initWithMaxHealthOfDead(40f);
            TestGame.tick(5);
            assertFalse(e.isRemoved());
            // Saves the entity, rewrites its despawn deadline to three ticks from now and loads it
            // back, so the despawn falls within the next five ticks.
            CompoundTag tag = new CompoundTag();
            e.saveWithoutId(tag);
            tag.putLong("EmeraldgerDespawnAt", TestGame.overworld().getGameTime() + 3);
            e.load(tag);
            TestGame.tick(5);
            assertTrue(e.isRemoved());
        } finally { clear(c); }
    }
}
