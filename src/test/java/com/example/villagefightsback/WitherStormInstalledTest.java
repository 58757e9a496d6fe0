/*
 * Runs only with the optional Wither Storm mod loaded. The test checks that a village air strike
 * targets a Wither Storm rather than a warden with more health, and that the G key, pressed while
 * wearing the full Limbo armour set, banishes the storm and all its parts to Limbo. The finally
 * block strips the armour, returns the player and forgets the village node, so later tests start
 * clean.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import witherstormmod.WitherStorm;
import witherstormmod.WitherStormMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The Wither Storm installed: the village's first target, and Limbo's. */
@Tag("optional-mods")
class WitherStormInstalledTest {
    static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    static ServerLevel w() { return TestGame.overworld(); }

    /**
     * Counts rockets in a box reaching 12 blocks out on each side and 400 blocks up and down, so
     * rockets still high above the target are counted.
     */
    static int rocketsOver(BlockPos at) {
        return w().getEntitiesOfClass(RocketEntity.class, new AABB(at).inflate(12, 400, 12)).size();
    }

    @Test
    void aWitherStormDrawsTheAirStrikeOverAStrongerMobAndTheBeamBanishesItWithItsParts() {
        BlockPos o = TestGame.region();
        GlobalPos gp = TestGame.node(o, 4);
        ServerPlayer p = TestGame.player();
        BlockPos home = p.blockPosition();
        try {
            TestGame.moveTo(o.north(20));
            Warden warden = TestGame.spawn(EntityType.WARDEN, o.east(60));
            WitherStorm storm = TestGame.spawn(WitherStormMod.WITHER_STORM.get(), o.west(60));
            List<WitherStorm> parts = WitherStormMod.PARTS.stream().map(t -> TestGame.spawn(t.get(), o.west(64))).toList();
            // The warden has more maximum health, so the strike's choice of the storm cannot rest
            // on health alone.
            assertTrue(warden.getMaxHealth() > storm.getMaxHealth());
            // Hurting a villager near the node is what sets off the air strike.
            TestGame.spawn(EntityType.VILLAGER, o.east(2)).hurt(w().damageSources().magic(), 1);
            TestGame.tick(41 + 85);
            assertTrue(rocketsOver(storm.blockPosition()) >= 9);
            assertEquals(0, rocketsOver(warden.blockPosition()));

            Item[] limboSet = {ModArmor.LIMBO_HELMET.get(), ModArmor.LIMBO_CHESTPLATE.get(), ModArmor.LIMBO_LEGGINGS.get(), ModArmor.LIMBO_BOOTS.get()};
            // ARMOR and limboSet list their slots in the same order, head to feet.
            for (int i = 0; i < ARMOR.length; i++) p.setItemSlot(ARMOR[i], new ItemStack(limboSet[i]));
            TestGame.tick(1);
            Minecraft.getInstance().setScreen(null);
            Minecraft.getInstance().standinPressKey(InputConstants.KEY_G);
            // The storm and every part leave the overworld, and the storm turns up in Limbo under
            // the same UUID.
            assertTrue(storm.isRemoved() && parts.stream().allMatch(WitherStorm::isRemoved));
            assertNotNull(TestGame.host().server.getLevel(LimboDimension.LIMBO).getEntity(storm.getUUID()));
        } finally {
            for (EquipmentSlot s : ARMOR) p.setItemSlot(s, ItemStack.EMPTY);
            TestGame.moveTo(home);
            TestGame.forget(gp);
        }
    }
}
