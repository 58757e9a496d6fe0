/*
 * Drives a booted game through one shared player to check how village reputation reacts to hits,
 * trades, kills, broken blocks and death, and which effects, chat lines and golem targets follow
 * from it. The helpers read and write the standing through ReputationData, so every change takes
 * the same add path the game uses and its side effects fire. Each test saves the player's starting
 * reputation and puts it back in a finally block, because later tests share the same player and
 * world.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ReputationTest {

    static ServerLevel w() { return TestGame.overworld(); }

    static ServerPlayer p() { return TestGame.player(); }

    static ReputationData rep() { return ReputationData.get(TestGame.host().server); }

    static int repOf() { return rep().get(p().getUUID()); }

    /**
     * Adds the difference to the target instead of assigning it, so effects and messages react as
     * for any other change; moving from 30 to 120 adds 90.
     */
    static void setRep(int v) { rep().add(p(), v - repOf(), "test"); }

    /**
     * Returns only the chat lines added after index from, as plain strings; callers take the chat
     * size just before the action under test.
     */
    static List<String> chatSince(int from) {
        List<Component> c = p().chat;
        return c.subList(from, c.size()).stream().map(Component::getString).toList();
    }

    /**
     * Places a brain node in a fresh region with one villager at (-3, 0, -3) and the player two
     * blocks east, so the following hits and breaks happen beside a village.
     */
    static BlockPos nodeWithVillager() {
        BlockPos c = TestGame.region();
        w().setBlock(c, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        TestGame.spawn(EntityType.VILLAGER, c.offset(-3, 0, -3));
        TestGame.moveTo(c.offset(2, 0, 0));
        return c;
    }

    /**
     * 1000 damage credited to the player kills an ordinary mob in one blow and makes the player
     * its killer.
     */
    static void kill(net.minecraft.world.entity.LivingEntity e) { e.hurt(w().damageSources().playerAttack(p()), 1000f); }

    @Test
    void hurtingAVillagerRaisesTheAlarmButOnlyReputationMakesAnEnemy() {
        BlockPos c = nodeWithVillager();
        Villager victim = TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, 0));
        Villager witness = TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, 20));
        Villager distant = TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, 60));
        IronGolem golem = TestGame.spawn(EntityType.IRON_GOLEM, c.offset(-2, 0, 2));
        int r0 = repOf();
        try {
            setRep(120);
            // the alarm sounds at most once per 40 ticks per player
            TestGame.tick(40);
            // At a standing of 120 the player must hold Hero of the Village before any hit.
            assertTrue(p().hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
            int chat = p().chat.size();
            // An empty hand keeps both punches weak, so the victim survives and each counts as a
            // hit rather than a kill.
            p().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            p().attack(victim);
            p().attack(victim);
            assertEquals(120 + 2 * ReputationEvents.HIT_ALLY, repOf());
            // Two hits but exactly one alarm line; the failure message prints the chat seen.
            assertEquals(1, chatSince(chat).stream().filter(l -> l.equals("§cPlayer attacks the village!")).count(), chatSince(chat).toString());
            assertFalse(p().hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
            // The witness 20 blocks away takes the player as its aggro target, the one 60 blocks
            // away does not.
            assertEquals(p().getUUID(), witness.getPersistentData().getUUID(VillageEvents.NBT_AGGRO_UUID));
            assertFalse(distant.getPersistentData().hasUUID(VillageEvents.NBT_AGGRO_UUID));
            assertFalse(p().hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
            // While the standing is not hostile, a golem refuses the player as a target.
            golem.setTarget(p());
            assertNull(golem.getTarget());
            // One hit above -100, so the next hit lands the standing exactly on -100, which must
            // make the player an enemy.
            setRep(-100 - ReputationEvents.HIT_ALLY);
            p().attack(victim);
            assertTrue(p().hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
            assertTrue(chatSince(chat).contains("§cPlayer is an enemy of the village!"));
            assertSame(p(), golem.getTarget());
            // Raising the standing to 0 must lift the enemy effect and clear the golem's target
            // with no further event.
            setRep(0);
            assertFalse(p().hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
            assertNull(golem.getTarget());
        } finally {
            setRep(r0);
        }
    }

    @Test
    void reputationFollowsTradesKillsAndVillageMetalAndChests() {
        BlockPos c = nodeWithVillager();
        int r0 = repOf();
        try {
            // Starting from 0 makes the totals exact: a trade adds 2, a zombie kill 5 more to
            // reach 7, and killing a villager takes 80 for the blow and the kill, down to -73.
            setRep(0);
            Villager trader = TestGame.spawn(EntityType.VILLAGER, c.offset(3, 0, 0));
            trader.setTradingPlayer(p());
            trade(trader);
            assertEquals(2, repOf());
            kill(TestGame.spawn(EntityType.ZOMBIE, c.offset(5, 0, 0)));
            assertEquals(7, repOf());
            kill(TestGame.spawn(EntityType.VILLAGER, c.offset(4, 0, 4)));
            assertEquals(-73, repOf(), "the blow and the kill");
            // Village metal four blocks from the node costs 50, to -123, low enough for the enemy
            // effect.
            assertEquals(-50, breakAndDiff(c.offset(0, 0, 4), Blocks.IRON_BLOCK));
            assertTrue(p().hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
            assertEquals(-50, breakAndDiff(c.offset(0, 0, 5), Blocks.CHEST));
            // The same chest 40 blocks from the node costs nothing.
            assertEquals(0, breakAndDiff(c.offset(0, 0, 40), Blocks.CHEST));
            // From 99 one trade reaches 101, which must grant Hero of the Village at amplifier 0,
            // that is level I, with its chat line.
            setRep(99);
            int chat = p().chat.size();
            trade(trader);
            assertEquals(0, p().getEffect(MobEffects.HERO_OF_THE_VILLAGE).getAmplifier());
            assertTrue(chatSince(chat).contains("The village names you Hero of the Village I."));
            // At hero standing a chest break is free while gold still costs 50; at 500 the
            // amplifier is 4 and a diamond block is free.
            assertEquals(0, breakAndDiff(c.offset(0, 0, 5), Blocks.CHEST));
            assertEquals(-50, breakAndDiff(c.offset(0, 0, 4), Blocks.GOLD_BLOCK));
            setRep(500);
            assertEquals(4, p().getEffect(MobEffects.HERO_OF_THE_VILLAGE).getAmplifier());
            assertEquals(0, breakAndDiff(c.offset(0, 0, 4), Blocks.DIAMOND_BLOCK));
        } finally {
            setRep(r0);
        }
    }

    static void trade(Villager trader) {
        // One emerald for bread, with 5 uses, 1 experience and a 0.05 price multiplier.
        trader.notifyTrade(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.BREAD), 5, 1, 0.05f));
    }

    /**
     * The reading is taken after placing the block, so only the break is measured.
     */
    static int breakAndDiff(BlockPos pos, net.minecraft.world.level.block.Block block) {
        w().setBlock(pos, block.defaultBlockState(), 3);
        int before = repOf();
        p().gameMode.destroyBlock(pos);
        return repOf() - before;
    }

    @Test
    void deathClearsAReputationDebtExceptUnderAHostileStanding() {
        int r0 = repOf();
        int d0 = Config.DIFFICULTY.get();
        try {
            setRep(-150);
            die();
            assertEquals(0, repOf());
            assertFalse(p().hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
            // Changing the difficulty to 2 must by itself move the standing to -100; from -300 a
            // death then keeps the debt below that.
            Config.DIFFICULTY.set(2);
            assertEquals(-100, repOf());
            setRep(-300);
            int debt = repOf();
            die();
            assertTrue(debt < -100);
            assertEquals(debt, repOf());
        } finally {
            // Difficulty is restored before the standing, since a difficulty change can move the
            // standing.
            Config.DIFFICULTY.set(d0);
            setRep(r0);
        }
    }

    @Test
    void theRespawnedPlayerKeepsItsAdvancementsAndPersistedData() {
        AdvancementHolder adv = p().server.getAdvancements().get(TheVillageFightsBack.id("obliterated"));
        p().getAdvancements().award(adv, "obliterated");
        CompoundTag persisted = p().getPersistentData().getCompound("PlayerPersisted").copy();
        assertFalse(persisted.isEmpty(), "the once-only login gifts are noted");
        try {
            die();
            assertTrue(p().getAdvancements().isDone(adv));
            assertEquals(persisted, p().getPersistentData().getCompound("PlayerPersisted"));
            // A command still answers after the respawn, so the new player receives chat.
            assertFalse(TestGame.command("thevillagefightsback brain_stage_get").isEmpty(), "chat after a respawn");
        } finally {
            p().getAdvancements().revoke(adv, "obliterated");
        }
    }

    /**
     * Kills the player and waits 25 ticks for the respawn; p() then returns a new ServerPlayer, so
     * callers must not keep the old reference.
     */
    static void die() {
        ServerPlayer before = p();
        before.hurt(w().damageSources().genericKill(), 1000f);
        TestGame.tick(25);
        assertNotSame(before, p());
    }
}
