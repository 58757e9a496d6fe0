/*
 * Tests the Limbo faction. Time in the Limbo dimension gives a Very Bad Omen, which turns the next
 * village raid into a Limbo raid with phantoms. The other tests check Limbo raiders and their
 * vexes, phantom targeting, the full armor set's protections, the beam key and its cooldown, the
 * Limbo book given on the first trip, and the Limbo Sage villager. Every test works in a TestGame
 * region and, in finally or at its end, discards what it spawned and resets armor, effects,
 * health, position, inventory or screen as it needs.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.example.villagefightsback.client.LimboAbilityClient;
import com.example.villagefightsback.client.LimboBookScreen;
import com.example.villagefightsback.network.LimboBeamPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

class LimboFactionTest {

    /**
     * Slots run from head to feet, which is the order of the pieces passed to wear.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private static ServerLevel limbo() { return TestGame.host().server.getLevel(LimboDimension.LIMBO); }

    /**
     * Puts pieces[i] into slot i and empties every slot without a piece. wear() strips all armor,
     * and wear with three pieces leaves the feet empty.
     */
    private static void wear(Item... pieces) {
        for (int i = 0; i < ARMOR.length; i++)
            TestGame.player().setItemSlot(ARMOR[i], i < pieces.length ? new ItemStack(pieces[i]) : ItemStack.EMPTY);
    }

    private static void wearFullSet() {
        wear(ModArmor.LIMBO_HELMET.get(), ModArmor.LIMBO_CHESTPLATE.get(), ModArmor.LIMBO_LEGGINGS.get(), ModArmor.LIMBO_BOOTS.get());
    }

    /**
     * Unlike the other helpers, this one takes the level, because some lookups happen in Limbo.
     */
    private static <T extends Entity> List<T> near(Class<T> type, ServerLevel l, BlockPos at, double r) {
        return l.getEntitiesOfClass(type, new AABB(at).inflate(r));
    }

    @Test
    void thirtySecondsInLimboBringAVeryBadOmenThatTurnsTheNextVillageRaidIntoALimboRaid() {
        BlockPos r = TestGame.region();
        ServerPlayer p = TestGame.player();
        ServerLevel ow = TestGame.overworld();
        int chat = p.chat.size();
        List<Entity> spawned = new ArrayList<>();
        Raid raid = null;
        TestGame.moveTo(r);
        TestGame.tick(20); // a scan outside Limbo restarts the player's Limbo clock
        try {
            int x = r.getX();
            while (LimboDrift.type(ow.getSeed(), x >> 4, 3000 >> 4) != LimboDrift.Type.NONE) x += 16;
            // The player is dropped into Limbo at height 100 on the chosen column.
            p.teleportTo(limbo(), x + 0.5, 100, 3000.5, 0, 0);
            // At 20 ticks per second, there is no omen after 560 ticks (28 s), but it is present
            // by 620 ticks (31 s), so it lands in that window.
            TestGame.tick(560);
            assertFalse(p.hasEffect(ModEffects.VERY_BAD_OMEN));
            TestGame.tick(60);
            assertTrue(p.hasEffect(ModEffects.VERY_BAD_OMEN));
            assertTrue(p.chat.subList(chat, p.chat.size()).stream().anyMatch(c -> c.getString().contains("Incoming...")));

            TestGame.moveTo(r);
            TestGame.tick(20);
            // Back in the overworld the omen holds until a villager stands nearby. Within 20 ticks
            // of one appearing, the omen is used up and the message is sent.
            assertTrue(p.hasEffect(ModEffects.VERY_BAD_OMEN));
            spawned.add(TestGame.spawn(EntityType.VILLAGER, r.offset(6, 0, 0)));
            TestGame.tick(20);
            assertFalse(p.hasEffect(ModEffects.VERY_BAD_OMEN));
            assertTrue(p.chat.stream().anyMatch(c -> c.getString().contains("You should have left when I told you to.")));
            // The lookup compares squared distance, so 9216 reaches 96 blocks from the region.
            raid = ow.getRaids().getNearbyRaid(r, 9216);

            // After 110 more ticks at least one wave must be out, and every raider in it must be a
            // Limbo raider.
            TestGame.tick(110);
            assertTrue(raid.getGroupsSpawned() >= 1);
            Set<Raider> raiders = raid.getAllRaiders();
            assertFalse(raiders.isEmpty());
            raiders.forEach(m -> assertInstanceOf(LimboRaider.class, m));
            spawned.addAll(raiders);
            List<LimboPhantomEntity> phantoms = near(LimboPhantomEntity.class, ow, raid.getCenter(), 40);
            // At least two phantoms must come with the raid, within 40 blocks of its centre.
            assertTrue(phantoms.size() >= 2);
            spawned.addAll(phantoms);
        } finally {
            // The raid is null when the test failed before it began, so it is stopped only when
            // one was found.
            if (raid != null) raid.stop();
            spawned.forEach(Entity::discard);
            p.removeAllEffects();
            TestGame.moveTo(r);
        }
    }

    @Test
    void aLimboEvokersVexesComeOutAsLimboVexes() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        LimboEvokerEntity evoker = TestGame.spawn(ModEntities.LIMBO_EVOKER.get(), r);
        Vex vex = EntityType.VEX.create(ow);
        // A plain vex is owned by the Limbo evoker, and the level turns it away (addFreshEntity
        // returns false). In its place, one Limbo vex appears with the same owner.
        vex.moveTo(r.getX() + 0.5, r.getY() + 2, r.getZ() + 0.5);
        vex.setOwner(evoker);
        assertFalse(ow.addFreshEntity(vex));
        List<LimboVexEntity> vexes = near(LimboVexEntity.class, ow, r, 3);
        assertEquals(1, vexes.size());
        assertSame(evoker, vexes.get(0).getOwner());

        Evoker plain = TestGame.spawn(EntityType.EVOKER, r.offset(6, 0, 0));
        Vex own = EntityType.VEX.create(ow);
        own.moveTo(r.getX() + 6.5, r.getY() + 2, r.getZ() + 0.5);
        own.setOwner(plain);
        // A vex owned by a plain evoker is added as itself.
        assertTrue(ow.addFreshEntity(own));
        for (Entity e : List.of(evoker, vexes.get(0), plain, own)) e.discard();
    }

    @Test
    void everyLimboRaiderIsLimboShrugsOffWallsHitsThreeTimesHarderAndBreaksThrough() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        for (EntityType<? extends Mob> t : List.of(ModEntities.LIMBO_PILLAGER.get(), ModEntities.LIMBO_VINDICATOR.get(),
                ModEntities.LIMBO_EVOKER.get(), ModEntities.LIMBO_RAVAGER.get(), ModEntities.LIMBO_VEX.get(),
                ModEntities.LIMBO_WITCH.get())) {
            // Spawns each of the six Limbo types by command. Each must count as Limbo and take no
            // damage from 5 points of suffocation.
            Mob m = t.spawn(ow, r, MobSpawnType.COMMAND);
            assertTrue(Factions.isLimbo(m), t.toString());
            float hp = m.getHealth();
            m.hurt(m.damageSources().inWall(), 5f);
            assertEquals(hp, m.getHealth(), t.toString());
            m.discard();
        }
        Pillager plain = TestGame.spawn(EntityType.PILLAGER, r);
        assertFalse(Factions.isLimbo(plain));
        plain.hurt(plain.damageSources().inWall(), 5f);
        // The plain pillager takes the full 5 points, which shows the immunity is Limbo-only.
        assertEquals(plain.getMaxHealth() - 5f, plain.getHealth());
        plain.discard();

        Villager target = TestGame.spawn(EntityType.VILLAGER, r.offset(5, 0, 0));
        target.setNoAi(true);
        Mob vindicator = TestGame.spawn(ModEntities.LIMBO_VINDICATOR.get(), r);
        // A 2-point hit from a Limbo vindicator costs 6 health, three times the damage.
        target.hurt(target.damageSources().mobAttack(vindicator), 2f);
        assertEquals(target.getMaxHealth() - 6f, target.getHealth());
        // Builds a 3-high cobblestone column 2 blocks east and an obsidian column 3 blocks east,
        // between the vindicator at r and the villager 5 blocks east.
        for (int y = 0; y <= 2; y++) {
            ow.setBlock(r.offset(2, y, 0), Blocks.COBBLESTONE.defaultBlockState(), 3);
            ow.setBlock(r.offset(3, y, 0), Blocks.OBSIDIAN.defaultBlockState(), 3);
        }
        vindicator.setTarget(target);
        TestGame.tick(60);
        // After 60 ticks the vindicator has broken the cobblestone but not the obsidian.
        assertTrue(ow.getBlockState(r.offset(2, 0, 0)).isAir());
        assertTrue(ow.getBlockState(r.offset(3, 0, 0)).is(Blocks.OBSIDIAN));
        vindicator.discard();
        target.discard();
    }

    @Test
    void limboPhantomsHuntOutsidersButNeverTheLimboFactionOrAFullSetWearer() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        ServerPlayer p = TestGame.player();
        TestGame.moveTo(r);
        // The phantom hovers 4 blocks up with gravity off. A Limbo pillager with AI off stands
        // nearby to show the faction is never picked.
        LimboPhantomEntity phantom = TestGame.spawn(ModEntities.LIMBO_PHANTOM.get(), r.offset(0, 4, 8));
        phantom.setNoGravity(true);
        Mob pillager = TestGame.spawn(ModEntities.LIMBO_PILLAGER.get(), r.offset(3, 0, 8));
        pillager.setNoAi(true);
        try {
            wearFullSet();
            TestGame.tick(60);
            // While the full set is worn, the phantom takes no target in 60 ticks.
            assertNull(phantom.getTarget());
            // Without boots the set is broken, and the player becomes the target.
            wear(ModArmor.LIMBO_HELMET.get(), ModArmor.LIMBO_CHESTPLATE.get(), ModArmor.LIMBO_LEGGINGS.get());
            TestGame.tick(60);
            assertSame(p, phantom.getTarget());
        } finally {
            wear();
            phantom.discard();
            pillager.discard();
            p.setHealth(p.getMaxHealth());
        }
    }

    @Test
    void theFullLimboSetStopsFireAndFallDamageClearsHarmfulEffectsAndPhasesThroughBedrock() {
        BlockPos r = TestGame.region();
        ServerPlayer p = TestGame.player();
        ServerLevel ow = TestGame.overworld();
        TestGame.moveTo(r);
        try {
            wearFullSet();
            // Poison must be gone within 8 ticks while speed stays, so only harmful effects are
            // cleared.
            p.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400));
            TestGame.tick(8);
            assertFalse(p.hasEffect(MobEffects.POISON));
            assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED));
            float hp = p.getHealth();
            // hurt returns false when the damage is refused, and health must not change.
            assertFalse(p.hurt(p.damageSources().onFire(), 4f));
            assertFalse(p.hurt(p.damageSources().fall(), 4f));
            assertEquals(hp, p.getHealth());
            // Bedrock is set in the player's own block. One tick later the player has no physics,
            // which lets them pass through it.
            ow.setBlock(r, Blocks.BEDROCK.defaultBlockState(), 3);
            TestGame.tick(1);
            assertTrue(p.noPhysics);

            // The elytra chestplate still counts toward the set for fire immunity.
            p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModArmor.LIMBO_ELYTRA_CHESTPLATE.get()));
            assertFalse(p.hurt(p.damageSources().onFire(), 4f));
            // Removing the boots breaks the set: physics return after a tick, and fire hurts
            // again.
            p.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            TestGame.tick(1);
            assertFalse(p.noPhysics);
            assertTrue(p.hurt(p.damageSources().onFire(), 4f));
            assertTrue(p.getHealth() < hp);
        } finally {
            wear();
            ow.removeBlock(r, false);
            p.removeAllEffects();
            p.setHealth(p.getMaxHealth());
            TestGame.moveTo(r.north(2));
        }
    }

    @Test
    void theBeamKeySendsEnemiesAlongTheBeamToLimboAndTheHudCountsTheCooldown() {
        BlockPos r = TestGame.region();
        ServerPlayer p = TestGame.player();
        ServerLevel ow = TestGame.overworld();
        Minecraft mc = Minecraft.getInstance();
        TestGame.moveTo(r);
        // The zombie 12 blocks along z is expected to be hit. The one also 12 blocks along x, and
        // the villager, must be left alone.
        Zombie ahead = TestGame.spawn(EntityType.ZOMBIE, r.offset(0, 0, 12));
        Zombie aside = TestGame.spawn(EntityType.ZOMBIE, r.offset(12, 0, 12));
        Villager villager = TestGame.spawn(EntityType.VILLAGER, r.offset(1, 0, 8));
        List<Entity> left = new ArrayList<>(List.of(aside, villager));
        // With a screen open the key press would not reach the game, so the screen is closed
        // first.
        mc.setScreen(null); // the world-mode choice left open at login would swallow the key
        try {
            // Without the set, pressing the key does nothing.
            mc.standinPressKey(InputConstants.KEY_G);
            assertFalse(ahead.isRemoved());
            wearFullSet();
            // One tick passes with the set on before the key is pressed.
            TestGame.tick(1);
            mc.standinPressKey(InputConstants.KEY_G);
            assertTrue(ahead.isRemoved());
            // The hit zombie is found in Limbo by its UUID and added to the cleanup list.
            left.add(limbo().getEntity(ahead.getUUID()));
            assertFalse(aside.isRemoved() || villager.isRemoved());
            // Right after the beam, the client cooldown starts at the full COOLDOWN_TICKS.
            assertEquals(LimboAbility.COOLDOWN_TICKS, LimboAbilityClient.getCooldownTicks());
            TestGame.tick(1);
            GuiGraphics.DRAWN.clear();
            mc.standinRenderFrame();
            // One tick later the HUD must draw the text "30".
            assertTrue(GuiGraphics.DRAWN.contains("30"), GuiGraphics.DRAWN.toString());

            Zombie next = TestGame.spawn(EntityType.ZOMBIE, r.offset(0, 0, 10));
            left.add(next);
            // The packet goes straight to the server during the cooldown, and the new zombie
            // stays, so the server itself refuses the beam.
            PacketDistributor.sendToServer(new LimboBeamPacket());
            assertFalse(next.isRemoved());
        } finally {
            wear();
            // Clears the server-side and client-side cooldowns, so later tests can fire the beam.
            LimboAbility.clear(p.getUUID());
            LimboAbilityClient.setCooldown(0);
            left.forEach(Entity::discard);
        }
    }

    @Test
    void theFirstTripToLimboGivesTheBookWhichOpensThePagedGuide() {
        BlockPos r = TestGame.region();
        ServerPlayer p = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        // Removes the book flag from the persisted tag and writes the tag back, so the player
        // counts as never having had the book.
        CompoundTag persisted = p.getPersistentData().getCompound("PlayerPersisted");
        persisted.remove("vgun_got_limbo_book");
        p.getPersistentData().put("PlayerPersisted", persisted);
        List<ItemStack> saved = new ArrayList<>();
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) saved.add(p.getInventory().getItem(i).copy());
        try {
            // The first trip happens with every slot full of dirt. Then the inventory is cleared
            // for the second trip, and a third trip follows. Exactly one book afterwards shows the
            // full inventory did not use up the gift and the third trip gave no second copy.
            for (int i = 0; i < p.getInventory().getContainerSize(); i++) p.getInventory().setItem(i, new ItemStack(Items.DIRT));
            LimboDimension.sendToLimbo(p);
            TestGame.moveTo(r);
            p.getInventory().clearContent();
            LimboDimension.sendToLimbo(p);
            TestGame.moveTo(r);
            LimboDimension.sendToLimbo(p);
            TestGame.moveTo(r);
            assertEquals(1, p.getInventory().countItem(ModItems.LIMBO_BOOK.get()));

            // The inventory was empty before the book arrived, so it is in slot 0.
            ItemStack book = p.getInventory().getItem(0);
            p.gameMode.useItem(p, p.level(), book, InteractionHand.MAIN_HAND);
            assertInstanceOf(LimboBookScreen.class, mc.screen);
            GuiGraphics.DRAWN.clear();
            mc.standinRenderFrame();
            assertTrue(GuiGraphics.DRAWN.contains("Are you currently in the Limbo?"));
            // Every background draw must come before the page text. If none is drawn, lastIndexOf
            // gives -1 and the check passes.
            assertTrue(GuiGraphics.DRAWN.lastIndexOf(GuiGraphics.MENU_BACKGROUND) < GuiGraphics.DRAWN.indexOf("Are you currently in the Limbo?"), "nothing dims the page once it is drawn");
            // Finds the button labelled ">" and presses it; the page must turn to 2 of 10.
            mc.screen.children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals(">"))
                    .map(Button.class::cast).findFirst().orElseThrow().onPress();
            GuiGraphics.DRAWN.clear();
            mc.standinRenderFrame();
            assertTrue(GuiGraphics.DRAWN.contains("What this place is"));
            assertTrue(GuiGraphics.DRAWN.contains("2 / 10"));
        } finally {
            mc.setScreen(null);
            // Puts back the copies taken before the test, one per slot.
            for (int i = 0; i < saved.size(); i++) p.getInventory().setItem(i, saved.get(i));
        }
    }

    @Test
    void aJoblessVillagerNearAFreeBrainNodeBecomesALimboSageAndTheNextTakesItWhenItDies() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        // The first villager near the unclaimed node becomes the Limbo Sage within 20 ticks. The
        // second stays jobless while the node is taken, and takes the node once the first dies.
        ow.setBlock(r, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        Villager first = TestGame.spawn(EntityType.VILLAGER, r.east(3));
        TestGame.tick(20);
        Villager second = TestGame.spawn(EntityType.VILLAGER, r.west(3));
        TestGame.tick(20);
        assertSame(ModVillagers.LIMBO_SAGE.get(), first.getVillagerData().getProfession());
        assertSame(VillagerProfession.NONE, second.getVillagerData().getProfession());
        first.kill();
        TestGame.tick(40);
        assertSame(ModVillagers.LIMBO_SAGE.get(), second.getVillagerData().getProfession());
        second.discard();
        ow.removeBlock(r, false);
    }

    @Test
    void theLimboSageSellsLimboGoodsAndBanishesThreatsAboveTenHeartsWithAVolatilePotion() {
        BlockPos r = TestGame.region();
        ServerLevel ow = TestGame.overworld();
        Villager sage = EntityType.VILLAGER.create(ow);
        // Level 5 is set before the villager is added, and all ten offers are checked.
        sage.setVillagerData(sage.getVillagerData().setProfession(ModVillagers.LIMBO_SAGE.get()).setLevel(5));
        sage.moveTo(r.getX() + 0.5, r.getY(), r.getZ() + 0.5);
        ow.addFreshEntity(sage);
        List<MerchantOffer> offers = sage.getOffers();
        assertEquals(10, offers.size());
        Set<Item> goods = Set.of(ModBlocks.FAKE_BEDROCK_ITEM.get(), ModItems.LIMBO_BOOK.get(), ModItems.FORGOTTEN_POWDER.get());
        // The first two offers sell items from the Limbo goods set, and every offer costs
        // emeralds.
        assertTrue(goods.contains(offers.get(0).getResult().getItem()) && goods.contains(offers.get(1).getResult().getItem()));
        for (MerchantOffer o : offers) assertTrue(o.getBaseCostA().is(Items.EMERALD));
        // The last four offers, indexes 6 to 9, must sell enchanted items.
        for (MerchantOffer o : offers.subList(6, 10)) assertTrue(o.getResult().isEnchanted(), o.getResult().toString());

        // A zombie has 20 health, exactly ten hearts and not above, so the sage leaves it. The
        // vindicator has 24 and is banished within 40 ticks.
        Zombie small = TestGame.spawn(EntityType.ZOMBIE, r.offset(-5, 0, 0));
        small.setNoAi(true);
        TestGame.tick(40);
        assertFalse(small.isRemoved());
        small.discard();
        Vindicator big = TestGame.spawn(EntityType.VINDICATOR, sage.blockPosition().east(5));
        big.setNoAi(true);
        TestGame.tick(40);
        assertTrue(big.isRemoved());
        // The banished vindicator exists in Limbo under the same UUID, still a Vindicator, and the
        // sage survives its own potion.
        Entity banished = limbo().getEntity(big.getUUID());
        assertInstanceOf(Vindicator.class, banished);
        assertFalse(sage.isRemoved());
        banished.discard();
        sage.discard();
    }
}
