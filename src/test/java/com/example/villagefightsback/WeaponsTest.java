/*
 * Drives the mod's weapons, the obliteration furnace and the Darius effect through a shared test
 * world that TestGame provides, then checks blocks, entities, inventories and messages after each
 * action. Each test calls start to place the player with a set facing, puts blocks and mobs
 * relative to that spot, acts through TestGame's hold, use, click and tick, and asserts on what
 * follows. keepReputation records the player's reputation before each test, and reset restores it
 * along with health, effects, fire, fall distance and the open screen, so one test's changes do
 * not reach the next. Tests that place a furnace remove it in a finally block, because a lit
 * furnace stops its banned mob types from spawning.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.hold;
import static com.example.villagefightsback.TestGame.use;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.example.villagefightsback.client.ObliterationFurnaceScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class WeaponsTest {

    private static ServerPlayer p() { return TestGame.player(); }

    private static ServerLevel lvl() { return TestGame.overworld(); }

    private static InteractionResult click(BlockPos pos) { return TestGame.click(pos, Direction.UP); }

    /**
     * Facing follows Minecraft's angles: yaw 0 looks south (+z), -90 east (+x) and 90 west, and
     * pitch 90 looks straight down. Motion is zeroed so speed left over from an earlier test
     * cannot carry into throws, launches or smashes.
     */
    private static BlockPos start(float yRot, float xRot) {
        BlockPos at = TestGame.start();
        p().setDeltaMovement(Vec3.ZERO);
        p().setYRot(yRot);
        p().setXRot(xRot);
        return at;
    }

    /**
     * Returns the newest message; on an empty list get(-1) throws IndexOutOfBoundsException, which
     * fails the test.
     */
    private static String last(List<Component> lines) { return lines.get(lines.size() - 1).getString(); }

    /**
     * Searches a box grown by r blocks on every side of the block at, and leaves out entities
     * already marked removed, such as a rocket that has struck.
     */
    private static <T extends Entity> List<T> near(Class<T> type, BlockPos at, double r) {
        return lvl().getEntitiesOfClass(type, new AABB(at).inflate(r), e -> !e.isRemoved());
    }

    /**
     * Reputation as it stood before the current test, which reset restores.
     */
    private int reputation;

    @BeforeEach
    void keepReputation() { reputation = ReputationData.get(lvl().getServer()).get(p().getUUID()); }

    @AfterEach
    void reset() {
        TestGame.clearStarted();
        p().removeAllEffects();
        p().clearFire();
        p().resetFallDistance();
        p().setHealth(p().getMaxHealth());
        // Closes any furnace screen a test left open, so a later screen check starts from none.
        Minecraft.getInstance().setScreen(null);
        ReputationData data = ReputationData.get(lvl().getServer());
        // Adds the difference so the stored value equals the captured one: if 10 was captured and
        // it is now 13, this adds -3.
        data.add(p(), reputation - data.get(p().getUUID()), "test reset");
        data.refresh(p(), reputation);
    }

    @Test
    void limboPickaxeBreaksUnbreakableBlocksAndOnlyTheFurnaceDropsItself() {
        BlockPos at = start(0, 0);
        BlockPos rock = at.east(2), furnace = at.east(3);
        lvl().setBlock(rock, Blocks.BEDROCK.defaultBlockState(), 3);
        lvl().setBlock(furnace, ModBlocks.OBLITERATION_FURNACE.get().defaultBlockState(), 3);
        hold(Items.DIAMOND_PICKAXE, 1);
        // A diamond pickaxe is refused: the click returns false, the furnace stays and the action
        // bar gives the reason.
        assertFalse(p().gameMode.leftClickBlock(furnace, Direction.UP));
        assertTrue(lvl().getBlockState(furnace).is(ModBlocks.OBLITERATION_FURNACE.get()));
        assertEquals("You need a Limbo Pickaxe to mine that!", last(p().actionBar));

        ItemStack pick = hold(ModItems.LIMBO_PICKAXE.get(), 1);
        p().gameMode.leftClickBlock(rock, Direction.UP);
        p().gameMode.leftClickBlock(furnace, Direction.UP);
        assertTrue(lvl().getBlockState(rock).isAir());
        assertTrue(lvl().getBlockState(furnace).isAir());
        // One point of wear for each block broken, two blocks in all.
        assertEquals(2, pick.getDamageValue());
        // A 6-block radius covers both broken blocks, two and three blocks east. Bedrock leaves
        // nothing, so the single drop must be the furnace item.
        List<ItemEntity> drops = near(ItemEntity.class, at, 6);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModBlocks.OBLITERATION_FURNACE_ITEM.get()));
    }

    @Test
    void scytheHoldsAtMostSixteenSouls() {
        BlockPos at = start(0, 0);
        ItemStack scythe = hold(ModItems.LIMBO_SCYTHE.get(), 1);
        // The <= makes MAX_SOULS + 1 kills, one past the cap, so the count proves the scythe stops
        // at MAX_SOULS rather than just reaching it.
        for (int i = 0; i <= LimboScytheItem.MAX_SOULS; i++)
            TestGame.spawn(EntityType.ZOMBIE, at.south(2)).hurt(lvl().damageSources().playerAttack(p()), 1000f);
        assertEquals(LimboScytheItem.MAX_SOULS, LimboScytheItem.souls(scythe));
    }

    @Test
    void obliteratorKillBansItsTypeWhileTheFurnaceBurnsAndTheGuiListsIt() {
        BlockPos at = start(0, 0);
        BlockPos f = at.east(3);
        lvl().setBlock(f, ModBlocks.OBLITERATION_FURNACE.get().defaultBlockState(), 3);
        try {
            // Clicking the furnace with two emeralds burns one as fuel and lights it.
            ItemStack emeralds = hold(Items.EMERALD, 2);
            click(f);
            assertEquals(1, emeralds.getCount());
            assertTrue(lvl().getBlockState(f).getValue(ObliterationFurnaceBlock.LIT));

            hold(ModItems.OBLITERATOR.get(), 1);
            LivingEntity witch = TestGame.spawn(EntityType.WITCH, at.south(2));
            // The obliterator hit comes first, but the killing blow lands while an iron sword is
            // held, so the ban must come from the earlier hit and not from the weapon held at
            // death.
            p().attack(witch);
            hold(Items.IRON_SWORD, 1);
            witch.hurt(lvl().damageSources().playerAttack(p()), 100f);
            assertTrue(witch.isDeadOrDying());
            assertTrue(last(p().chat).startsWith("Obliterated: "), p().chat.toString());
            // TestGame.spawn returns null when spawning is refused, here because witches are now
            // banned.
            assertNull(TestGame.spawn(EntityType.WITCH, at.north(2)));

            // With an empty hand, the click opens the furnace screen instead of feeding the
            // furnace.
            p().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            click(f);
            ObliterationFurnaceScreen screen = assertInstanceOf(ObliterationFurnaceScreen.class, Minecraft.getInstance().screen);
            // DRAWN collects the text the GUI draws; clearing it first keeps earlier renders from
            // passing the check.
            GuiGraphics.DRAWN.clear();
            screen.render(new GuiGraphics(), 0, 0, 0f);
            assertTrue(GuiGraphics.DRAWN.contains("- " + EntityType.WITCH.getDescription().getString()), GuiGraphics.DRAWN.toString());
        } finally {
            // Removing the lit furnace lifts the ban, which the witch spawn after the try block
            // confirms.
            lvl().removeBlock(f, false);
        }
        assertNotNull(TestGame.spawn(EntityType.WITCH, at.north(2)));
    }

    @Test
    void furnaceTradesRichBlocksOnlyWhenLitAndItsBanLiftsWhenTheFuelIsSpent() {
        BlockPos at = start(0, 0);
        BlockPos f = at.east(3);
        lvl().setBlock(f, ModBlocks.OBLITERATION_FURNACE.get().defaultBlockState(), 3);
        // The rich stone item is looked up in the item registry by its mod id.
        Item rich = lvl().registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ITEM)
                .get(TheVillageFightsBack.id("rich_stone"));
        try {
            ItemStack ore = hold(rich, 3);
            // The furnace starts cold, so the click leaves all three stones in the stack and the
            // action bar says so.
            click(f);
            assertEquals(3, ore.getCount());
            assertTrue(last(p().actionBar).contains("cold"));

            // One emerald lights the furnace and leaves the player with none, so the three
            // emeralds counted afterwards all come from trading the three stones.
            hold(Items.EMERALD, 1);
            click(f);
            ore = hold(rich, 3);
            click(f);
            assertTrue(ore.isEmpty());
            assertEquals(3, p().getInventory().countItem(Items.EMERALD));

            // Striking an endermite with the obliterator bans endermites while this furnace burns.
            hold(ModItems.OBLITERATOR.get(), 1);
            p().attack(TestGame.spawn(EntityType.ENDERMITE, at.south(2)));
            assertNull(TestGame.spawn(EntityType.ENDERMITE, at.north(2)));

            // Waits one emerald's burn time plus 21 ticks of margin. After that, the stored burn
            // time for this furnace (keyed by dimension and position) is 0, the furnace is unlit
            // and endermites spawn again.
            TestGame.tick(ObliterationFurnaceBlock.TICKS_PER_EMERALD + 21);
            assertEquals(0, ObliterationData.get(lvl().getServer()).burnTicks(GlobalPos.of(Level.OVERWORLD, f)));
            assertFalse(lvl().getBlockState(f).getValue(ObliterationFurnaceBlock.LIT));
            assertNotNull(TestGame.spawn(EntityType.ENDERMITE, at.north(2)));
        } finally {
            lvl().removeBlock(f, false);
        }
    }

    @Test
    void maceSmashAddsTheFallBonusAndShovesTheCrowd() {
        BlockPos at = start(0, 0);
        hold(ModItems.MACE.get(), 1);
        LivingEntity victim = TestGame.spawn(EntityType.RAVAGER, at.east(2));
        Zombie bystander = TestGame.spawn(EntityType.ZOMBIE, at.east(2).south(2));
        // On the ground with fallDistance 4, the hit counts as a smash. The test expects 6 base
        // damage plus a 14 bonus, fall distance reset to 0, and the zombie two blocks away pushed
        // up at 0.7 or more.
        p().setOnGround(true);
        p().fallDistance = 4f;
        p().attack(victim);
        assertEquals(victim.getMaxHealth() - 6f - 14f, victim.getHealth(), 0.01f);
        assertEquals(0f, p().fallDistance);
        assertTrue(bystander.getDeltaMovement().y >= 0.7, bystander.getDeltaMovement().toString());
    }

    @Test
    void smasherAlwaysBurnsButLaunchesOnlyFromASmash() {
        BlockPos at = start(0, 0);
        hold(ModItems.ALIEN_SMASHER.get(), 1);
        p().setOnGround(true);
        LivingEntity low = TestGame.spawn(EntityType.RAVAGER, at.east(2));
        // A 1-block fall gives only the 6 base damage and fire, with no launch. The 2-block fall
        // below adds 8 and 3 more, 17 in all, and sets the player's upward speed to exactly 2.2.
        p().fallDistance = 1f;
        p().attack(low);
        assertEquals(low.getMaxHealth() - 6f, low.getHealth(), 0.01f);
        assertTrue(low.isOnFire());
        assertTrue(p().getDeltaMovement().y < 1.0);

        LivingEntity high = TestGame.spawn(EntityType.RAVAGER, at.west(2));
        p().fallDistance = 2f;
        p().attack(high);
        assertEquals(high.getMaxHealth() - 6f - 8f - 3f, high.getHealth(), 0.01f);
        assertEquals(2.2, p().getDeltaMovement().y, 1e-6);
    }

    @Test
    void breachCutsThroughArmour() {
        BlockPos at = start(0, 0);
        LivingEntity plain = TestGame.spawn(EntityType.VINDICATOR, at.east(2));
        LivingEntity breached = TestGame.spawn(EntityType.VINDICATOR, at.west(2));
        // Both vindicators wear the same iron chestplate, and one tick lets their armour value
        // take effect before the hits.
        for (LivingEntity v : List.of(plain, breached))
            v.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        TestGame.tick(1);
        assertTrue(plain.getArmorValue() > 0);
        hold(ModItems.MACE.get(), 1);
        p().attack(plain);
        // The second mace carries Breach at level 4, so the enchantment is the only difference
        // between the two hits.
        hold(ModItems.MACE.get(), 1).enchant(ModEnchantments.holder(lvl().registryAccess(), Enchantments.BREACH), 4);
        p().attack(breached);
        assertTrue(breached.getHealth() < plain.getHealth(), plain.getHealth() + " vs " + breached.getHealth());
    }

    @Test
    void rocketLauncherNeedsARocketThenFiresOneAlongTheLook() {
        // Yaw -90 faces east, toward the ravager 8 blocks away along +x.
        BlockPos at = start(-90, 0);
        ItemStack launcher = hold(ModItems.ROCKET_LAUNCHER.get(), 1);
        // With no rocket in the inventory, use fails and the launcher is never drawn.
        assertEquals(InteractionResult.FAIL, use());
        assertFalse(p().isUsingItem());

        p().getInventory().add(new ItemStack(ModItems.ROCKET.get(), 2));
        LivingEntity target = TestGame.spawn(EntityType.RAVAGER, at.east(8));
        use();
        assertTrue(p().isUsingItem());
        // Releasing fires one of the two rockets. It must start within 3 blocks, move east faster
        // than 2.4 per tick, and be gone within 5 ticks after striking the ravager.
        p().releaseUsingItem();
        assertEquals(1, p().getInventory().countItem(ModItems.ROCKET.get()));
        RocketEntity rocket = near(RocketEntity.class, at, 3).get(0);
        assertTrue(rocket.getDeltaMovement().x > 2.4);
        TestGame.tick(5);
        assertTrue(rocket.isRemoved());
        assertTrue(target.getHealth() <= target.getMaxHealth() - RocketEntity.DIRECT_DAMAGE);
        assertTrue(launcher.is(ModItems.ROCKET_LAUNCHER.get()));
    }

    @Test
    void aDrawnBowFiresTheVirusArrowFromTheInventory() {
        // Pitch 10 tilts the aim slightly down toward the pig 6 blocks east.
        BlockPos at = start(-90, 10);
        LivingEntity pig = TestGame.spawn(EntityType.PIG, at.east(6));
        hold(Items.BOW, 1);
        assertEquals(InteractionResult.FAIL, use(), "no arrow, no draw");
        p().getInventory().add(new ItemStack(ModItems.EMERALD_VIRUS_ARROW_2.get(), 2));
        use();
        // In vanilla, 20 ticks is a full draw, so the arrow leaves at full power and uses one of
        // the two arrows.
        TestGame.tick(20);
        p().releaseUsingItem();
        assertEquals(1, p().getInventory().countItem(ModItems.EMERALD_VIRUS_ARROW_2.get()));
        TestGame.tick(5);
        // Effect amplifiers count from 0, so amplifier 1 means level 2.
        assertEquals(1, pig.getEffect(ModEffects.EMERALD_VIRUS).getAmplifier(), "the level-2 arrow gives its level");
    }

    @Test
    void thrownGrenadeBurnsChargeShovesAndVolatilePotionBanishesAllButTheThrower() {
        // Facing east, the fire grenade lands by the vindicator two blocks away and sets it
        // alight, but not the thrower.
        BlockPos at = start(-90, 0);
        LivingEntity burnt = TestGame.spawn(EntityType.VINDICATOR, at.east(2));
        ItemStack grenades = hold(ModItems.FIRE_GRENADE.get(), 2);
        use();
        assertEquals(1, grenades.getCount());
        TestGame.tick(3);
        assertTrue(burnt.isOnFire());
        assertFalse(p().isOnFire());

        // Facing south, the wind charge hurts the vindicator it strikes. The neighbour one block
        // east takes no damage but is lifted more than half a block above the ground.
        at = start(0, 0);
        LivingEntity struck = TestGame.spawn(EntityType.VINDICATOR, at.south(3));
        LivingEntity beside = TestGame.spawn(EntityType.VINDICATOR, at.south(3).east());
        hold(ModItems.WIND_CHARGE.get(), 1);
        use();
        TestGame.tick(3);
        assertTrue(struck.getHealth() < struck.getMaxHealth());
        assertEquals(beside.getMaxHealth(), beside.getHealth());
        assertTrue(beside.getY() > TestGame.GROUND + 0.5, "y " + beside.getY());

        // Facing west, the volatile potion sends the zombie to Limbo, where it is found by UUID
        // and discarded, while the thrower stays in the overworld.
        at = start(90, 0);
        Zombie banished = TestGame.spawn(EntityType.ZOMBIE, at.west(3));
        hold(ModItems.VOLATILE_LIMBO_POTION.get(), 1);
        use();
        TestGame.tick(3);
        assertTrue(banished.isRemoved());
        Entity inLimbo = lvl().getServer().getLevel(LimboDimension.LIMBO).getEntity(banished.getUUID());
        assertNotNull(inLimbo);
        inLimbo.discard();
        assertEquals(Level.OVERWORLD, p().level().dimension());
    }

    @Test
    void thrownEmeraldEggsBreakAndSometimesHatchAnEmeraldChicken() {
        // Pitch 90 looks straight down, so each egg lands at the player's feet. The egg has broken
        // within 3 ticks, which is why each throw sees exactly one egg.
        BlockPos at = start(0, 90);
        for (int i = 0; i < 80; i++) {
            ItemStack eggs = hold(ModItems.EMERALD_EGG.get(), 2);
            use();
            assertEquals(1, eggs.getCount());
            assertEquals(1, near(EmeraldEggEntity.class, at, 3).size());
            TestGame.tick(3);
        }
        // The final check needs only one chicken hatched across all 80 throws.
        assertTrue(near(EmeraldEggEntity.class, at, 3).isEmpty());
        assertFalse(near(EmeraldChicken.class, at, 4).isEmpty());
    }

    @Test
    void dariusEffectReflectsBlowsAndHarmfulEffectsOntoTheirSource() {
        BlockPos at = start(0, 0);
        // The bearer takes none of a 5-point mob blow and hurt reports false; the brute loses
        // those 5 points instead.
        p().addEffect(new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, 600));
        LivingEntity brute = TestGame.spawn(EntityType.VINDICATOR, at.east(2));
        float hp = p().getHealth();
        assertFalse(p().hurt(lvl().damageSources().mobAttack(brute), 5f));
        assertEquals(hp, p().getHealth());
        assertEquals(brute.getMaxHealth() - 5f, brute.getHealth(), 0.01f);

        LivingEntity witch = TestGame.spawn(EntityType.WITCH, at.west(2));
        // Poison, a harmful effect, is turned back onto the witch that applied it, while
        // regeneration from the same source stays on the player.
        p().addEffect(new MobEffectInstance(MobEffects.POISON, 200), witch);
        p().addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200), witch);
        TestGame.tick(1);
        assertFalse(p().hasEffect(MobEffects.POISON));
        assertTrue(witch.hasEffect(MobEffects.POISON));
        assertTrue(p().hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void dariusBearerIsPutOutAndShattersTheGroundItFallsOn() {
        BlockPos at = start(0, 0);
        BlockPos landing = at.east(8);
        LivingEntity bearer = TestGame.spawn(EntityType.VINDICATOR, landing.above(8));
        // The bearer falls from 8 blocks up. Within 25 ticks its fire is out, it has taken no
        // damage, and the block under the landing spot is gone.
        bearer.addEffect(new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, 600));
        bearer.igniteForSeconds(5);
        TestGame.tick(25);
        assertFalse(bearer.isOnFire());
        assertEquals(bearer.getMaxHealth(), bearer.getHealth());
        assertTrue(lvl().getBlockState(landing.below()).isAir());
    }

    @Test
    void dariusBearerFallingOutOfTheWorldReversesGravityAndFlipsTheScreen() {
        // In the Nether, so the reversed gravity of the whole dimension leaves the overworld alone.
        ServerLevel nether = lvl().getServer().getLevel(Level.NETHER);
        // A 7 by 7 stone floor one block below at gives the player somewhere to stand in the
        // Nether.
        BlockPos at = TestGame.region().atY(64);
        for (BlockPos b : BlockPos.betweenClosed(at.offset(-3, -1, -3), at.offset(3, -1, 3)))
            nether.setBlock(b, Blocks.STONE.defaultBlockState(), 3);
        p().teleportTo(nether, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
        try {
            // The bearer starts 70 blocks below the lowest build height, outside the world.
            Zombie bearer = EntityType.ZOMBIE.spawn(nether, at.east(2).atY(nether.getMinBuildHeight() - 70), net.minecraft.world.entity.MobSpawnType.COMMAND);
            Zombie other = EntityType.ZOMBIE.spawn(nether, at.west(2), net.minecraft.world.entity.MobSpawnType.COMMAND);
            bearer.addEffect(new MobEffectInstance(ModEffects.DARIUS_SPECIAL_EFFECT, 600));
            // Within 4 ticks the bearer is unharmed, the other zombie and the player both
            // levitate, and the client view rolls.
            TestGame.tick(4);
            assertEquals(bearer.getMaxHealth(), bearer.getHealth());
            assertTrue(other.hasEffect(MobEffects.LEVITATION));
            assertTrue(p().hasEffect(MobEffects.LEVITATION));
            assertTrue(ClientTest.roll() > 0f, "roll " + ClientTest.roll());
            // After ReversedGravity.DURATION ticks the roll is back to 0, and levitation has
            // lifted both zombies, the other one by more than 100 blocks.
            TestGame.tick(ReversedGravity.DURATION);
            assertTrue(bearer.getY() > at.getY() && other.getY() > at.getY() + 100, "levitation lifts " + bearer.getY() + ", " + other.getY());
            assertEquals(0f, ClientTest.roll());
        } finally {
            // The box reaches 4096 blocks up and down, so it catches the bearer far below and
            // zombies lifted far above.
            nether.getEntitiesOfClass(Zombie.class, new AABB(at).inflate(16, 4096, 16)).forEach(Entity::discard);
            p().removeAllEffects();
            // Returns the player to the test region in the overworld for later tests.
            TestGame.moveTo(TestGame.region());
        }
    }
}
