/*
 * Tests the emerald virus: how the client tints a carrier, how a player catches it from an apple
 * or a potion, what a dead carrier leaves behind, whether it explodes under the config, and which
 * arrows infect. drawn() runs an entity through the renderer without drawing anything and records
 * the shader colour in use. shoot() looses a real arrow from a short-lived skeleton, consume()
 * uses a held item for 40 ticks and virusLevel() reads the virus amplifier. Node cases borrow
 * InfectionTest's helpers to place a stage-4 node and forget it afterwards.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagefightsback.goal.StageThreeGuardGoal;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VirusTest {

    static ServerLevel level() { return TestGame.overworld(); }

    /** The colour the client draws the entity's model with (white when untinted). */
    static float[] drawn(LivingEntity e) {
        float[] rgba = new float[4];
        // The buffer callback copies the current shader colour each time a render type asks for a
        // buffer and returns a no-op consumer, so the model is processed but nothing is drawn; the
        // array keeps the colour from the last request.
        Minecraft.getInstance().getEntityRenderDispatcher().render(e, 0, 0, 0, 0f, 0f, new PoseStack(), type -> {
            System.arraycopy(RenderSystem.getShaderColor(), 0, rgba, 0, 4);
            return VertexConsumer.NOOP;
        }, LightTexture.FULL_BRIGHT);
        return rgba;
    }

    /** An arrow of the item (tagged as a stage-3 guard's virus arrow, if asked), loosed at the target from a few blocks off, hits it. */
    static void shoot(LivingEntity target, Item arrowItem, boolean guardTagged) {
        // The skeleton six blocks west only owns the arrow and is discarded once it is loosed.
        Skeleton archer = TestGame.spawn(EntityType.SKELETON, target.blockPosition().offset(-6, 0, 0));
        AbstractArrow arrow = ((ArrowItem) arrowItem).createArrow(level(), new ItemStack(arrowItem), archer, null);
        // The tag marks even a plain arrow as a stage-3 guard's virus arrow.
        if (guardTagged) arrow.getPersistentData().putBoolean(StageThreeGuardGoal.NBT_VIRUS_ARROW, true);
        // Aims from the archer toward the target's mid-height at speed 1.6 with zero inaccuracy,
        // so there is no random spread; at that speed six blocks take about four ticks, well
        // inside the 10 ticked.
        arrow.shoot(target.getX() - archer.getX(), target.getY(0.5) - arrow.getY(), target.getZ() - archer.getZ(), 1.6f, 0f);
        level().addFreshEntity(arrow);
        archer.discard();
        TestGame.tick(10);
    }

    /** The player eats or drinks what it holds, to the end. */
    static void consume(ItemStack stack) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItem(p, p.serverLevel(), stack, InteractionHand.MAIN_HAND);
        TestGame.tick(40);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    static int virusLevel(LivingEntity e) {
        MobEffectInstance v = e.getEffect(ModEffects.EMERALD_VIRUS);
        // -1 means no virus; otherwise this is the amplifier, 0 for level I.
        return v == null ? -1 : v.getAmplifier();
    }

    @Test
    void theVirusTintsItsCarrierOnTheClientUntilItRunsOutOrLeavesAndAPlayerCatchesItFromAppleOrPotion() {
        Pig pig = TestGame.spawn(EntityType.PIG, TestGame.region());
        float[] white = {1f, 1f, 1f, 1f};
        assertArrayEquals(white, drawn(pig));
        shoot(pig, ModItems.EMERALD_VIRUS_ARROW_2.get(), false);
        TestGame.tick(45);
        float[] tint = drawn(pig);
        // The tint must lower red and blue equally and leave green at 1, a green cast.
        assertTrue(tint[0] < 1f && tint[0] == tint[2] && tint[1] == 1f, java.util.Arrays.toString(tint));
        // After 600 more ticks the effect must have run out and the colour returned to white.
        TestGame.tick(600);
        assertFalse(pig.hasEffect(ModEffects.EMERALD_VIRUS));
        assertArrayEquals(white, drawn(pig));
        try {
            consume(new ItemStack(ModItems.EMERALD_APPLE.get()));
            assertEquals(0, virusLevel(TestGame.player()));
            assertTrue(TestGame.player().hasEffect(ModEffects.EMERALD_DIARRHEA), "a player carrier gets Emerald Diarrhea");
            consume(PotionContents.createItemStack(Items.POTION, ModPotions.EMERALD_VIRUS_STRONG));
            assertEquals(1, virusLevel(TestGame.player()));
        } finally {
            TestGame.player().removeEffect(ModEffects.EMERALD_VIRUS);
            TestGame.player().removeEffect(ModEffects.EMERALD_DIARRHEA);
        }
        shoot(pig, ModItems.EMERALD_VIRUS_ARROW_2.get(), false);
        TestGame.tick(45);
        pig.kill();
        // 21 ticks outlast the game's 20-tick death animation, after which the pig is removed and
        // must draw white.
        TestGame.tick(21);
        assertArrayEquals(white, drawn(pig), "a dead carrier that has left is drawn untinted");
    }

    @Test
    void aDeadCarrierDropsAnEmeraldAndLeavesAMiteOrNearAStageFourNodeRisesAsAnEmeraldger() {
        BlockPos far = TestGame.region();
        Pig pig = TestGame.spawn(EntityType.PIG, far);
        // Far from any node, the level-1 arrow's carrier must drop an emerald and leave one
        // endermite and no emeraldger.
        shoot(pig, ModItems.EMERALD_VIRUS_ARROW.get(), false);
        pig.kill();
        assertEquals(1, level().getEntitiesOfClass(EmeraldEndermite.class, pig.getBoundingBox().inflate(2)).size());
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, pig.getBoundingBox().inflate(2)).stream().anyMatch(i -> i.getItem().is(Items.EMERALD)));
        assertTrue(level().getEntitiesOfClass(EmeraldgerEntity.class, pig.getBoundingBox().inflate(2)).isEmpty());

        // Places a stage-4 node, which InfectionTest.forget removes at the end.
        BlockPos node = InfectionTest.node(TestGame.region(), 4);
        LivingEntity ravager = TestGame.spawn(EntityType.RAVAGER, node.offset(5, 0, 0));
        shoot(ravager, ModItems.EMERALD_VIRUS_ARROW.get(), false);
        assertTrue(ravager.hasEffect(MobEffects.WITHER), "Wither II near a stage-4 node");
        ravager.kill();
        var risen = level().getEntitiesOfClass(EmeraldgerEntity.class, ravager.getBoundingBox().inflate(2));
        assertEquals(1, risen.size());
        // A ravager has 100 max health, so the emeraldger must get 50.
        assertEquals(50f, risen.get(0).getMaxHealth(), 1e-6, "half the dead host's 100 max HP");
        assertTrue(Factions.isEmerald(risen.get(0)));
        InfectionTest.forget(node);
    }

    @Test
    void aDeadCarrierExplodesOnlyWhenTheConfigSaysSo() {
        BlockPos quiet = TestGame.region(), loud = TestGame.region();
        for (BlockPos at : new BlockPos[] {quiet, loud}) {
            // Compares references, so on is true only on the second pass.
            boolean on = at == loud;
            Pig bystander = TestGame.spawn(EntityType.PIG, at.offset(2, 0, 0));
            Pig pig = TestGame.spawn(EntityType.PIG, at);
            shoot(pig, ModItems.EMERALD_VIRUS_ARROW.get(), false);
            TestGame.tick(30);
            // The block under the pig is noted before death, so the crater check looks at the same
            // spot.
            BlockPos under = pig.blockPosition().below();
            // Nested InfectionTest.with calls set both flags to on just for the kill.
            InfectionTest.with(Config.ENABLE_EMERALD_VIRUS_EXPLOSION, on, () ->
                    InfectionTest.with(Config.EMERALD_VIRUS_EXPLOSION_DESTROY_BLOCKS, on, pig::kill));
            // The bystander two blocks east must be hurt, and the grass under the pig gone,
            // exactly when on is true.
            assertEquals(on, bystander.getHealth() < bystander.getMaxHealth(), "bystander hurt: " + on);
            assertEquals(on, !level().getBlockState(under).is(Blocks.GRASS_BLOCK), "crater: " + on);
            bystander.discard();
        }
    }

    @Test
    void virusArrowsInfectWhatTheyHit() {
        BlockPos at = TestGame.region();
        Pig strong = TestGame.spawn(EntityType.PIG, at.offset(6, 0, 0)), tagged = TestGame.spawn(EntityType.PIG, at.offset(-6, 0, 0));
        shoot(strong, ModItems.EMERALD_VIRUS_ARROW_2.get(), false);
        shoot(tagged, Items.ARROW, true);
        // The level-2 arrow must give amplifier 1, and a plain arrow with the guard tag amplifier
        // 0.
        assertEquals(1, virusLevel(strong), "the level-2 arrow gives its level");
        assertEquals(0, virusLevel(tagged), "a guard's tagged arrow infects");
        strong.discard();
        tagged.discard();
    }
}
