package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.client.EmeraldTintClient;
import com.example.villagefightsback.goal.StageThreeGuardGoal;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VirusTest {

    static ServerLevel level() { return TestGame.overworld(); }

    @SuppressWarnings("unchecked")
    static Float tint(LivingEntity e) throws ReflectiveOperationException {
        var f = EmeraldTintClient.class.getDeclaredField("TINT");
        f.setAccessible(true);
        return ((Map<Integer, Float>) f.get(null)).get(e.getId());
    }

    static int virusLevel(LivingEntity e) {
        MobEffectInstance v = e.getEffect(ModEffects.EMERALD_VIRUS);
        return v == null ? -1 : v.getAmplifier();
    }

    @Test
    void theVirusTintsItsCarrierOnTheClientUntilCured() throws Exception {
        Pig pig = TestGame.spawn(EntityType.PIG, TestGame.region());
        EmeraldVirus.infect(pig, 0);
        TestGame.tick(45);
        assertTrue(tint(pig) != null && tint(pig) > 0f, "tint " + tint(pig));
        pig.removeEffect(ModEffects.EMERALD_VIRUS);
        assertEquals(null, tint(pig));
        try {
            EmeraldVirus.infect(TestGame.player(), 1);
            assertTrue(TestGame.player().hasEffect(ModEffects.EMERALD_DIARRHEA), "a player carrier gets Emerald Diarrhea");
        } finally {
            TestGame.player().removeEffect(ModEffects.EMERALD_VIRUS);
            TestGame.player().removeEffect(ModEffects.EMERALD_DIARRHEA);
        }
        pig.discard();
    }

    @Test
    void aDeadCarrierDropsAnEmeraldAndLeavesAMiteOrNearAStageFourNodeRisesAsAnEmeraldger() {
        BlockPos far = TestGame.region();
        Pig pig = TestGame.spawn(EntityType.PIG, far);
        EmeraldVirus.infect(pig, 0);
        pig.kill();
        assertEquals(1, level().getEntitiesOfClass(EmeraldEndermite.class, pig.getBoundingBox().inflate(2)).size());
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, pig.getBoundingBox().inflate(2)).stream().anyMatch(i -> i.getItem().is(Items.EMERALD)));
        assertTrue(level().getEntitiesOfClass(EmeraldgerEntity.class, pig.getBoundingBox().inflate(2)).isEmpty());

        BlockPos node = InfectionTest.node(TestGame.region(), 4);
        LivingEntity ravager = TestGame.spawn(EntityType.RAVAGER, node.offset(5, 0, 0));
        EmeraldVirus.infect(ravager, 0);
        assertTrue(ravager.hasEffect(MobEffects.WITHER), "Wither II near a stage-4 node");
        ravager.kill();
        var risen = level().getEntitiesOfClass(EmeraldgerEntity.class, ravager.getBoundingBox().inflate(2));
        assertEquals(1, risen.size());
        assertEquals(50f, risen.get(0).getMaxHealth(), 1e-6, "half the dead host's 100 max HP");
        assertTrue(Factions.isEmerald(risen.get(0)));
        InfectionTest.forget(node);
    }

    @Test
    void aDeadCarrierExplodesOnlyWhenTheConfigSaysSo() {
        BlockPos quiet = TestGame.region(), loud = TestGame.region();
        for (BlockPos at : new BlockPos[] {quiet, loud}) {
            boolean on = at == loud;
            Zombie bystander = TestGame.spawn(EntityType.ZOMBIE, at.offset(2, 0, 0));
            Pig pig = TestGame.spawn(EntityType.PIG, at);
            EmeraldVirus.infect(pig, 0);
            InfectionTest.with(Config.ENABLE_EMERALD_VIRUS_EXPLOSION, on, () ->
                    InfectionTest.with(Config.EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS, on, pig::kill));
            assertEquals(on, bystander.getHealth() < bystander.getMaxHealth(), "bystander hurt: " + on);
            assertEquals(on, !level().getBlockState(at.below()).is(Blocks.GRASS_BLOCK), "crater: " + on);
            bystander.discard();
        }
    }

    @Test
    void virusArrowsInfectWhatTheyHit() {
        BlockPos at = TestGame.region();
        Skeleton archer = TestGame.spawn(EntityType.SKELETON, at);
        Pig strong = TestGame.spawn(EntityType.PIG, at.offset(6, 0, 0)), tagged = TestGame.spawn(EntityType.PIG, at.offset(-6, 0, 0));
        AbstractArrow a = ((ArrowItem) ModItems.EMERALD_VIRUS_ARROW_2.get()).createArrow(level(), new ItemStack(ModItems.EMERALD_VIRUS_ARROW_2.get()), archer, null);
        AbstractArrow b = new Arrow(level(), archer, new ItemStack(Items.ARROW), null);
        b.getPersistentData().putBoolean(StageThreeGuardGoal.NBT_VIRUS_ARROW, true);
        for (AbstractArrow arrow : new AbstractArrow[] {a, b}) {
            LivingEntity target = arrow == a ? strong : tagged;
            arrow.shoot(target.getX() - archer.getX(), target.getY(0.5) - arrow.getY(), target.getZ() - archer.getZ(), 1.6f, 0f);
            level().addFreshEntity(arrow);
        }
        TestGame.tick(20);
        assertEquals(1, virusLevel(strong), "the level-2 arrow gives its level");
        assertEquals(0, virusLevel(tagged), "a guard's tagged arrow infects");
        assertFalse(archer.hasEffect(ModEffects.EMERALD_VIRUS));
        strong.discard();
        tagged.discard();
        archer.discard();
    }
}
