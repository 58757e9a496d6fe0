/*
 * Confirms that when the optional integrations behind MCACompat, MCATombstones and the wither
 * storm checks are absent, spawn eggs, guard conversion and faction checks fall back to vanilla
 * behaviour. hatch makes the player use an egg on the block under a spot, and mobs lists what is
 * within 4 blocks of it. Each test empties the player's hand and discards nearby mobs in finally,
 * so later tests start clean.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.compat.MCACompat;
import com.example.villagefightsback.compat.MCATombstones;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CompatTest {

    private static InteractionResult hatch(Supplier<Item> egg, BlockPos at) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(egg.get()));
        // The click hits the top face of the block below, so the egg spawns its mob at the given
        // spot.
        return p.gameMode.useItemOn(p, TestGame.overworld(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(at.below()), Direction.UP, at.below(), false));
    }

    private static List<Mob> mobs(BlockPos at) {
        return TestGame.overworld().getEntitiesOfClass(Mob.class, new AABB(at).inflate(4), e -> true);
    }

    @Test
    void withoutMcaVillagerEggsHatchVanillaVillagersWithoutRoleTags() {
        BlockPos c = TestGame.region();
        boolean mca = Config.MCA_COMPAT.get();
        try {
            // The setting is switched on, yet present and enabled still report false, so the
            // setting alone does not turn the integration on.
            Config.MCA_COMPAT.set(true);
            assertFalse(MCACompat.present() || MCACompat.enabled() || MCACompat.preserveTownCenter() || MCATombstones.available());
            // CONSUME means the egg was used and a villager hatched.
            assertEquals(InteractionResult.CONSUME, hatch(ModItems.VILLAGER_STAGE3::get, c));
            Villager v = (Villager) mobs(c).get(0);
            assertEquals(EntityType.VILLAGER, v.getType());
            assertTrue(UpgradeState.isUpgraded(v));
            // No tag with the "tvfb." prefix is added, so the villager carries no role tag.
            assertTrue(v.getTags().stream().noneMatch(t -> t.startsWith("tvfb.")), v.getTags().toString());
        } finally {
            Config.MCA_COMPAT.set(mca);
            TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            mobs(c).forEach(Entity::discard);
        }
    }

    @Test
    void withoutGuardVillagersGuardEggsFailAndVillagersStayPlainVillagers() {
        BlockPos c = TestGame.region();
        try {
            // A null guard type means no guard entity is available to spawn.
            assertNull(MCACompat.guardType(TestGame.overworld().getRandom()));
            // The egg fails and stays in hand with count 1, and nothing hatches.
            assertEquals(InteractionResult.FAIL, hatch(ModItems.GUARD_STAGE2::get, c));
            assertEquals(1, TestGame.player().getMainHandItem().getCount());
            assertTrue(mobs(c).isEmpty());
            Villager v = TestGame.spawn(EntityType.VILLAGER, c);
            // makeGuard leaves the villager unemployed and not a guard, while it still counts as
            // village side and not a threat.
            MCACompat.makeGuard(v);
            assertEquals(VillagerProfession.NONE, v.getVillagerData().getProfession());
            assertFalse(Factions.isGuard(v));
            assertTrue(Factions.isVillage(v) && !Factions.isVillageThreat(v));
        } finally {
            TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            mobs(c).forEach(Entity::discard);
        }
    }

    @Test
    void withoutTheWitherStormAVanillaWitherIsNoStorm() {
        BlockPos c = TestGame.region();
        WitherBoss w = TestGame.spawn(EntityType.WITHER, c);
        try {
            assertFalse(Factions.isWitherStorm(w) || Factions.isWitherStormPart(w));
            // A 64-block search around a plain wither finds no storm.
            assertNull(Factions.findNearestWitherStorm(TestGame.overworld(), w.position(), 64));
        } finally { w.discard(); }
    }
}
