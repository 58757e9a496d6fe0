/*
 * Checks village perks in a live test game: falling villagers saved by water, Mega Brutal mode
 * buffs and golem blinks, the mod's trades and node advancements. Tests register nodes with
 * TestGame.node and drop them with forget. Tests that change a config value, an advancement or the
 * player's position restore it in finally, so the shared world stays as it was.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.forget;
import static com.example.villagefightsback.TestGame.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class VillagePerksTest {
    static { TestGame.host(); }

    static ServerLevel level() { return TestGame.overworld(); }

    @Test
    void aFallingVillagerClutchesWaterAndAZombieDoesNot() {
        BlockPos o = TestGame.region();
        Villager v = TestGame.spawn(EntityType.VILLAGER, o.above(12));
        Zombie z = TestGame.spawn(EntityType.ZOMBIE, o.east(40).above(12));
        // Ticks one at a time until both mobs are on the ground, capped at 60 ticks so a mob that
        // never lands cannot stall the test.
        for (int t = 0; t < 60 && !(v.onGround() && z.onGround()); t++) TestGame.tick(1);
        // The villager must land in water placed at o at full health, while the zombie 40 blocks
        // away takes fall damage and gets no water.
        assertTrue(level().getBlockState(o).is(Blocks.WATER));
        assertEquals(v.getMaxHealth(), v.getHealth());
        assertTrue(z.getLastDamageSource().is(net.minecraft.world.damagesource.DamageTypes.FALL));
        assertFalse(level().getBlockState(o.east(40)).is(Blocks.WATER));
        // After twenty-six more ticks the water at o must be gone again.
        TestGame.tick(26);
        assertTrue(level().getBlockState(o).isAir(), "the water is taken back");
        v.discard();
        z.discard();
    }

    @Test
    void megaBrutalModeBuffsTheVillageAndBlinksGolemsToTheirTarget() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 1);
        // The config value is saved before the test sets it, so finally can put it back.
        boolean was = Config.MEGA_BRUTAL_MODE.get();
        try {
            Villager near = TestGame.spawn(EntityType.VILLAGER, o.east(3));
            // This villager stands 130 blocks east, outside every node's buffs, and the cat 300
            // blocks east.
            Villager far = TestGame.spawn(EntityType.VILLAGER, o.east(130));
            IronGolem golem = TestGame.spawn(ModEntities.GIGACHAD_GOLEM.get(), o.west(3));
            var cat = TestGame.spawn(ModEntities.EMERALD_CAT.get(), o.east(300));
            // A first pass with the mode still off must give no Strength.
            TestGame.tick(41);
            assertFalse(near.hasEffect(MobEffects.DAMAGE_BOOST), "off by default");
            Config.MEGA_BRUTAL_MODE.set(true);
            Ravager foe = TestGame.spawn(EntityType.RAVAGER, o.east(22));
            // a foe under a roof too low for a golem leaves it no spot to blink to
            for (BlockPos r : BlockPos.betweenClosed(o.offset(-70, 2, -8), o.offset(-50, 2, 8))) level().setBlock(r, Blocks.STONE.defaultBlockState(), 3);
            Mob roofed = TestGame.spawn(EntityType.ELDER_GUARDIAN, o.west(60));
            IronGolem grounded = TestGame.spawn(ModEntities.GIGACHAD_GOLEM.get(), o.west(35));
            TestGame.tick(41);
            // the blink comes on the first Mega Brutal pass after the golem has taken its target
            for (int t = 0; t < 40 && Math.hypot(golem.getX() - foe.getX(), golem.getZ() - foe.getZ()) >= 16; t++) TestGame.tick(1);
            for (var e : List.of(MobEffects.DAMAGE_BOOST, MobEffects.REGENERATION, MobEffects.DAMAGE_RESISTANCE, MobEffects.MOVEMENT_SPEED))
                assertEquals(2, near.getEffect(e).getAmplifier());
            assertFalse(far.hasEffect(MobEffects.DAMAGE_BOOST), "beyond every node");
            assertTrue(Math.hypot(golem.getX() - foe.getX(), golem.getZ() - foe.getZ()) < 8, "the golem blinked to its target");
            assertSame(roofed, grounded.getTarget());
            // 16 * 16 = 256 compares squared distance, so the grounded golem must still be more
            // than 16 blocks from the guardian it targets.
            assertTrue(grounded.distanceToSqr(roofed) > 16 * 16, "no blink under the roof");
            assertEquals(2, cat.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier(), "emerald units buff themselves");
        } finally {
            Config.MEGA_BRUTAL_MODE.set(was);
            forget(gp);
            // Clears every non-player entity within 30 blocks of the cat's spot, 300 blocks east.
            level().getEntitiesOfClass(Entity.class, new AABB(o.east(300)).inflate(30), e -> !(e instanceof Player)).forEach(Entity::discard);
        }
    }

    /**
     * Spawns a villager of the job at level 5 in the region, reads the result stack of each offer
     * and discards the villager again.
     */
    static List<ItemStack> offers(VillagerProfession job) {
        Villager v = TestGame.spawn(EntityType.VILLAGER, TestGame.region());
        v.setVillagerData(v.getVillagerData().setProfession(job).setLevel(5));
        List<ItemStack> out = v.getOffers().stream().map(MerchantOffer::getResult).toList();
        v.discard();
        return out;
    }

    @Test
    void weaponsmithsAndClericsSellTheModsWares() {
        List<ItemStack> smith = offers(VillagerProfession.WEAPONSMITH);
        assertTrue(smith.stream().anyMatch(s -> s.is(ModItems.MACE.get())));
        assertTrue(smith.stream().anyMatch(s -> s.is(ModItems.WIND_CHARGE.get()) && s.getCount() == 4));
        // Exactly three enchanted books are expected among the weaponsmith's results.
        assertEquals(3, smith.stream().filter(s -> s.is(Items.ENCHANTED_BOOK)).count());
        List<ItemStack> cleric = offers(VillagerProfession.CLERIC);
        assertTrue(cleric.stream().anyMatch(s -> s.is(Items.POTION)
                && s.get(DataComponents.POTION_CONTENTS).is(ModPotions.DARIUS_SPECIAL_EFFECT)));
    }

    static boolean done(ServerPlayer p, String adv) {
        // Looks the advancement up by the mod's id and asks the player's progress whether it is
        // complete.
        return p.getAdvancements().isDone(p.server.getAdvancements().get(TheVillageFightsBack.id(adv)));
    }

    @Test
    void playersNearANodeEarnItsStageAndPartyAdvancements() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 3);
        ServerPlayer p = TestGame.player();
        BlockPos home = p.blockPosition();
        List<String> reset = List.of("brain_node/stage_4", "brain_node/emerald_party", "brain_node/overpopulation");
        // Advancements already earned are noted, so finally can award them back.
        List<String> had = reset.stream().filter(a -> done(p, a)).toList();
        // Revokes each one through its criterion name: stage_4 ends in 4 and uses "stage", the
        // others use "got_it".
        reset.forEach(a -> p.getAdvancements().revoke(p.server.getAdvancements().get(TheVillageFightsBack.id(a)), a.endsWith("4") ? "stage" : "got_it"));
        try {
            TestGame.moveTo(o.south(20));
            // Ten emerald cats in a row, 10 blocks north of the node.
            for (int i = 0; i < 10; i++) TestGame.spawn(ModEntities.EMERALD_CAT.get(), o.north(10).east(i));
            TestGame.tick(41);
            // With node(o, 3) and the player 20 blocks south, root, stage 2 and stage 3 must be
            // earned but not stage 4; the ten cats earn the party but not overpopulation.
            assertTrue(done(p, "brain_node/root") && done(p, "brain_node/stage_2") && done(p, "brain_node/stage_3"));
            assertFalse(done(p, "brain_node/stage_4"));
            assertTrue(done(p, "brain_node/emerald_party"));
            assertFalse(done(p, "brain_node/overpopulation"));
        } finally {
            had.forEach(a -> p.getAdvancements().award(p.server.getAdvancements().get(TheVillageFightsBack.id(a)), a.endsWith("4") ? "stage" : "got_it"));
            TestGame.moveTo(home);
            forget(gp);
        }
    }
}
