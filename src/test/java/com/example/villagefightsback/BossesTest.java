/*
 * Tests the bosses tied to a village brain node. One test checks that a node whose villagers are
 * all gone turns into a spirit: the spirit raises its victims as guards and becomes a node again
 * after enough kills. Another checks that the spirit's spinning beam damages a foe, and a third
 * that a heavy threat near a stage-four node calls General Darius, who is paid from the node's
 * emeralds and refunds them when he leaves. Each test takes its own region from TestGame, changes
 * config values only inside try, and restores them and forgets the node in finally so later tests
 * start clean.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.forget;
import static com.example.villagefightsback.TestGame.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class BossesTest {
    static { TestGame.host(); }

    static ServerLevel level() { return TestGame.overworld(); }

    /**
     * Collects living entities of the given class around a block. The box starts as the 1x1x1
     * block at `at` and grows by r on every side, so r = 2 covers a 5x5x5 volume. Entity::isAlive
     * drops dead and discarded entities, so victims removed a moment ago are not counted.
     */
    static <T extends Entity> List<T> near(Class<T> c, BlockPos at, double r) {
        return level().getEntitiesOfClass(c, new AABB(at).inflate(r), Entity::isAlive);
    }

    @Test
    void aVillageLeftWithoutVillagersUnleashesTheSpirit() {
        BlockPos o = TestGame.region();
        BrainNodeData data = BrainNodeData.get(level().getServer());
        // gp names the stage-2 node the test sets up at o. Its later absence from data.blocks() is
        // what shows the node was defeated.
        GlobalPos gp = node(o, 2);
        // The test turns this setting off near its end, so the original value is kept here for
        // finally to put back.
        boolean rises = Config.DEFEATED_BRAIN_NODE_SPAWN_SPIRIT.get();
        try {
            TestGame.spawn(EntityType.VILLAGER, o.east(3));
            // The node runs for a while with a living villager present before every villager
            // within 70 blocks is discarded.
            TestGame.tick(41);
            near(Villager.class, o, 70).forEach(Entity::discard);
            // The chat size is recorded before the node can react, so only messages sent after the
            // villagers vanish are searched.
            int heard = TestGame.player().chat.size();
            TestGame.tick(130);
            // Takes the slice from the recorded size to the end and turns it into plain strings;
            // chat.toString() is passed as the assertion message so a failure prints what was
            // actually said.
            List<String> chat = TestGame.player().chat.subList(heard, TestGame.player().chat.size()).stream().map(Component::getString).toList();
            assertFalse(data.blocks().contains(gp));
            assertTrue(level().getBlockState(o).isAir());
            assertTrue(chat.stream().anyMatch(l -> l.contains("A Vindictive Village Spirit has risen")), chat.toString());
            // get(0) throws if no spirit stands within 2 blocks of the old node, so the test fails
            // here if the spirit did not rise in place.
            UnleashedBrainNodeEntity spirit = near(UnleashedBrainNodeEntity.class, o, 2).get(0);

            Zombie first = TestGame.spawn(EntityType.ZOMBIE, o.east(4));
            // 1000 damage credited to the spirit as a mob attack kills the zombie outright, which
            // counts as one spirit kill.
            first.hurt(level().damageSources().mobAttack(spirit), 1000);
            assertTrue(first.isRemoved());
            assertEquals(1, near(VindictiveGuardEntity.class, o.east(4), 1).size(), "the victim rises as a vindictive guard");
            assertEquals(1, spirit.getKillCount());
            // Starts at 1 because the first zombie already counted, so the loop brings the total
            // to exactly KILLS_TO_WIN. When i is 30, kills so far are 1 + 29 = 30, which is enough
            // victims to test the 20-guard cap.
            for (int i = 1; i < UnleashedBrainNodeEntity.KILLS_TO_WIN; i++) {
                if (i == 30) assertEquals(20, near(VindictiveGuardEntity.class, o, 70).size(), "at most 20 guards");
                // i % 6 spreads the victims over offsets 3 to 8 blocks south, so they do not all
                // land on one block.
                TestGame.spawn(EntityType.ZOMBIE, o.south(3 + i % 6)).hurt(level().damageSources().mobAttack(spirit), 1000);
            }
            assertTrue(spirit.isRemoved());
            // The node block reappears where the spirit stood when it was removed, not at o.
            assertTrue(level().getBlockState(spirit.blockPosition()).is(ModBlocks.VILLAGE_BRAIN_NODE.get()), "the node is reborn");
            Config.DEFEATED_BRAIN_NODE_SPAWN_SPIRIT.set(false);
            // The check runs straight after the removal with no ticks, expecting no spirit within
            // 4 blocks while the setting is off.
            level().removeBlock(spirit.blockPosition(), false);
            assertTrue(near(UnleashedBrainNodeEntity.class, o, 4).isEmpty(), "the config can keep the spirit away");
        } finally {
            Config.DEFEATED_BRAIN_NODE_SPAWN_SPIRIT.set(rises);
            // Cleans up through the original position o, since the reborn node stands at the
            // spirit's last position.
            forget(GlobalPos.of(level().dimension(), o));
        }
    }

    @Test
    void theSpiritsSpinHurtsAFoeThatTheBeamReachesLateInTheTurn() {
        BlockPos o = TestGame.region();
        TestGame.spawn(EntityType.RAVAGER, o.east(40)).setNoAi(true); // the strongest foe takes the opening green wave
        // The foe stands 8 blocks north with its AI off, so it stays where the sweeping beam
        // passes.
        Vindicator foe = TestGame.spawn(EntityType.VINDICATOR, o.north(8));
        foe.setNoAi(true);
        UnleashedBrainNodeEntity spirit = TestGame.spawn(ModEntities.UNLEASHED_BRAIN_NODE.get(), o);
        spirit.setYRot(0f); // facing south, the spinning beam sweeps the foe in the north half-way round
        // The extra 26 ticks past emergence cover the opening wave plus the 24 ticks of spinning
        // described beside this line.
        TestGame.tick(134 + 26); // it emerges for 134 ticks, opens with the green wave, then spins for 24
        // The foe is expected to lose exactly 10 health, which is the damage of a single sweep.
        assertEquals(foe.getMaxHealth() - 10, foe.getHealth());
        spirit.discard();
    }

    @Test
    void aHeavyThreatAtStageFourCallsGeneralDariusWhoReturnsHisPrice() {
        BlockPos o = TestGame.region();
        GlobalPos gp = node(o, 4);
        // The node gets 100 emeralds, which covers the 64 that the log later shows being deducted
        // when Darius marches.
        BrainNodeData.get(level().getServer()).econ(gp).addEmeralds(100);
        Ravager first = TestGame.spawn(EntityType.RAVAGER, o.east(20));
        boolean remains = Config.GENERAL_DARIUS_REMAINS.get();
        // With this setting off, Darius leaves once he has nothing to hunt; the original value is
        // restored in finally.
        Config.GENERAL_DARIUS_REMAINS.set(false);
        try {
            TestGame.tick(41);
            GeneralDariusEntity darius = near(GeneralDariusEntity.class, o, 10).get(0);
            assertEquals(gp, darius.getHomeBrain());
            assertTrue(darius.getItemBySlot(EquipmentSlot.HEAD).is(ModArmor.LIMBO_HELMET.get()));
            // The reflex log is searched for a line ending in the charge of 64 emeralds.
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("General Darius marches (-64)")));
            TestGame.tick(5);
            // CHANGED_DIMENSION as the removal reason shows the first ravager was sent away by the
            // beam, not killed.
            assertEquals(Entity.RemovalReason.CHANGED_DIMENSION, first.getRemovalReason(), "the Limbo beam");
            Ravager second = TestGame.spawn(EntityType.RAVAGER, darius.blockPosition().east());
            // Ticks one at a time, for at most 100 ticks, and stops as soon as the effect lands,
            // so a slow first blow does not fail the test.
            for (int t = 0; t < 100 && !second.hasEffect(ModEffects.OBLITERATION); t++) TestGame.tick(1);
            assertTrue(second.hasEffect(ModEffects.OBLITERATION), "his blows obliterate");
            second.discard();
            // With the second ravager gone there is no threat left, and 260 ticks are allowed for
            // Darius to leave and log his refund.
            TestGame.tick(260);
            assertTrue(darius.isRemoved(), "nothing left to hunt: he goes home");
            assertTrue(BrainReflexes.logFor(gp).stream().anyMatch(l -> l.endsWith("General Darius returns (+64)")));
        } finally {
            Config.GENERAL_DARIUS_REMAINS.set(remains);
            forget(gp);
        }
    }
}
