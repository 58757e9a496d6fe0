/*
 * Tests of the mod's items and item-placed blocks, played through the test player. start() readies
 * the player and returns a base position. hold() puts a stack in the main hand and returns it, so
 * the tests can watch its count. click() and use() drive block clicks and item use. The tests
 * cover the Limbo potion, staged and wall-defender spawn eggs, the reputation book screen, armor
 * stand weapons, loot tables, the Rickroll painting and emerald gear. reset runs after every test,
 * clearing the started state and closing any open screen.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.TestGame.hold;
import static com.example.villagefightsback.TestGame.start;
import static com.example.villagefightsback.TestGame.click;
import static com.example.villagefightsback.TestGame.use;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.example.villagefightsback.client.ReputationBookScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class ItemsTest {

    private static ServerPlayer p() { return TestGame.player(); }

    private static ServerLevel lvl() { return TestGame.overworld(); }

    /**
     * Keeps every matching entity that has not been removed. Unlike an isAlive filter, this still
     * counts an entity that is dying but not yet removed.
     */
    private static <T extends Entity> List<T> near(Class<T> type, BlockPos at, double r) {
        return lvl().getEntitiesOfClass(type, new AABB(at).inflate(r), e -> !e.isRemoved());
    }

    /**
     * Renders the open screen once at mouse 0,0 with partial tick 0, and returns an immutable copy
     * of what was drawn, so later clears do not change it. A screen must already be open.
     */
    private static List<String> rendered() {
        GuiGraphics.DRAWN.clear();
        Minecraft.getInstance().screen.render(new GuiGraphics(), 0, 0, 0f);
        return List.copyOf(GuiGraphics.DRAWN);
    }

    @AfterEach
    void reset() {
        TestGame.clearStarted();
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void drinkingTheLimboPotionSendsTheDrinkerToLimbo() {
        start();
        // Two potions are held, so finishing one drink must leave exactly one.
        ItemStack potions = hold(ModItems.LIMBO_POTION.get(), 2);
        try {
            use();
            // After 20 ticks the player is still drinking and still in the overworld; by 32 ticks
            // the drink has finished and the player is in Limbo.
            TestGame.tick(20);
            assertTrue(p().isUsingItem());
            assertEquals(Level.OVERWORLD, p().level().dimension());
            TestGame.tick(12);
            assertEquals(LimboDimension.LIMBO, p().level().dimension());
            assertEquals(1, potions.getCount());
        } finally {
            // Returns the player to a test region, whether or not the trip to Limbo happened.
            TestGame.moveTo(TestGame.region());
        }
    }

    @Test
    void stagedEggsHatchTheirKindAlreadyAtTheirStage() {
        BlockPos at = start();
        ItemStack egg = hold(ModItems.VILLAGER_STAGE3.get(), 1);
        // Clicking the top face of the block below places the hatched mob on top, at at.east(2).
        click(at.east(2).below(), Direction.UP);
        assertTrue(egg.isEmpty());
        hold(ModItems.GIGACHAD_GOLEM.get(), 1);
        click(at.west(3).below(), Direction.UP);
        hold(ModItems.IRON_GOLEM.get(), 1);
        click(at.south(3).below(), Direction.UP);

        Villager villager = near(Villager.class, at.east(2), 0.5).get(0);
        assertTrue(UpgradeState.isUpgraded(villager));
        GigachadGolemEntity chad = near(GigachadGolemEntity.class, at.west(3), 0.5).get(0);
        assertTrue(UpgradeState.isStage4(chad));
        IronGolem golem = near(IronGolem.class, at.south(3), 0.5).get(0);
        // The plain iron golem egg must give an ordinary golem, with none of the upgrade stages.
        assertFalse(golem instanceof GigachadGolemEntity || UpgradeState.isUpgraded(golem) || UpgradeState.isStage2(golem));
    }

    @Test
    void guardEggNeedsAGuardModAndWallDefenderEggsSpawnTheirTurret() {
        BlockPos at = start();
        ItemStack guard = hold(ModItems.GUARD_STAGE2.get(), 1);
        // Without a guard mod the click fails. The egg is not used up and nothing spawns.
        assertEquals(InteractionResult.FAIL, click(at.east(2).below(), Direction.UP));
        assertEquals(1, guard.getCount());
        assertTrue(near(LivingEntity.class, at.east(2), 0.5).isEmpty());

        hold(ModBlocks.WALL_DEFENDER_SPAWN.get(), 1);
        click(at.west(3).below(), Direction.UP);
        hold(ModBlocks.WALL_DEFENDER_STAGE4_SPAWN.get(), 1);
        click(at.south(3).below(), Direction.UP);
        assertEquals(ModEntities.WALL_DEFENDER.get(), near(WallDefenderEntity.class, at.west(3), 0.5).get(0).getType());
        assertEquals(ModEntities.WALL_DEFENDER_STAGE4.get(), near(WallDefenderEntity.class, at.south(3), 0.5).get(0).getType());
    }

    @Test
    void reputationBookShowsTheReadersStandingAndTheDifficultysRules() {
        start();
        int difficulty = Config.DIFFICULTY.get();
        ReputationData data = ReputationData.get(lvl().getServer());
        int before = data.get(p().getUUID());
        try {
            // Makes the reader's standing non-zero. A negative value is raised to exactly 7 (for
            // example, -20 gets 27 added), and any other value grows by 7 (5 becomes 12).
            data.add(p(), before < 0 ? 7 - before : 7, "test");
            // Difficulty 0 shows the Peaceful rules; later, 2 shows the Hostile ones.
            Config.DIFFICULTY.set(0);
            hold(ModItems.REPUTATION_BOOK.get(), 1);
            use();
            assertInstanceOf(ReputationBookScreen.class, Minecraft.getInstance().screen);
            List<String> text = rendered();
            assertTrue(text.contains("You: " + data.get(p().getUUID())), text.toString());
            // Every background draw must come before the title. If none is drawn, lastIndexOf
            // gives -1 and the check passes.
            assertTrue(text.lastIndexOf(GuiGraphics.MENU_BACKGROUND) < text.indexOf("Reputation"), "nothing dims the panel once it is drawn: " + text);
            assertNotEquals(0, data.get(p().getUUID()));
            assertTrue(String.join(" ", text).contains("On Peaceful you start at 200"), text.toString());

            Config.DIFFICULTY.set(2);
            use();
            assertTrue(String.join(" ", rendered()).contains("You picked Hostile difficulty"));
        } finally {
            Config.DIFFICULTY.set(difficulty);
            // Adds the difference back, so the stored reputation ends at its value from before the
            // test.
            data.add(p(), before - data.get(p().getUUID()), "test");
        }
    }

    @Test
    void handingAStandAWeaponGivesItArms() {
        BlockPos at = start();
        List<Item> weapons = List.of(Items.IRON_SWORD, Items.BOW, ModItems.MACE.get(), ModItems.FIRE_GRENADE.get(),
                ModItems.ROCKET_LAUNCHER.get());
        // A rocket, dirt and an empty hand must not give the stand arms.
        List<Item> others = List.of(Items.DIRT, ModItems.ROCKET.get(), Items.AIR);
        for (Item item : weapons) assertTrue(give(at, item), item.toString());
        for (Item item : others) assertFalse(give(at, item), item.toString());
    }

    /**
     * Spawns a fresh stand for each item, offers the held item, and discards the stand. Its fields
     * can still be read after the discard. The assertion ties the two results together: a stand
     * has arms exactly when it took the item into its main hand.
     */
    private static boolean give(BlockPos at, Item item) {
        ArmorStand stand = TestGame.spawn(EntityType.ARMOR_STAND, at.east(2));
        hold(item, 1);
        p().gameMode.interact(stand, InteractionHand.MAIN_HAND, new Vec3(0, 1, 0));
        stand.discard();
        assertEquals(stand.isShowArms(), !stand.getMainHandItem().isEmpty(), "a stand with arms takes the weapon");
        return stand.isShowArms();
    }

    @Test
    void villageChestsSometimesHoldTheModsLootAndOtherChestsDoNot() {
        BlockPos at = start();
        BlockPos c = at.east(2);
        lvl().setBlock(c, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) lvl().getBlockEntity(c);
        // The whole set of items seen over all rolls must equal these three, so a missing entry or
        // an extra item fails alike.
        assertEquals(Set.of(ModItems.LIMBO_SMITHING_TEMPLATE.get(), ModItems.RICKROLL_PAINTING.get(), ModItems.LIMBO_POTION.get()),
                roll(chest, ResourceLocation.withDefaultNamespace("chests/village/village_plains_house")));
        // The mod's barracks table yields only the painting.
        assertEquals(Set.of(ModItems.RICKROLL_PAINTING.get()), roll(chest, TheVillageFightsBack.id("chests/barracks")));
        // The dungeon table must yield none of these items, so the result is the empty set.
        assertEquals(Set.of(), roll(chest, ResourceLocation.withDefaultNamespace("chests/simple_dungeon")));
    }

    /**
     * Holds air so the click opens the chest rather than placing anything. Each of the 200 rounds
     * empties the chest, sets the table, opens the chest so the table is rolled, records the item
     * type in every filled menu slot, and closes it. Repeating 200 times lets rare entries turn
     * up.
     */
    private static Set<Item> roll(ChestBlockEntity chest, ResourceLocation table) {
        hold(Items.AIR, 1);
        Set<Item> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            chest.clearContent();
            chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, table));
            click(chest.getBlockPos(), Direction.UP);
            p().containerMenu.slots.stream().filter(Slot::hasItem).forEach(slot -> seen.add(slot.getItem().getItem()));
            p().closeContainer();
        }
        return seen;
    }

    @Test
    void rickrollPaintingHangsTheDataDrivenVariantOnWallsOnly() {
        BlockPos at = start();
        BlockPos wall = at.east(2);
        lvl().setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        ItemStack paintings = hold(ModItems.RICKROLL_PAINTING.get(), 2);
        // Clicking the top face fails; hanging works on a side face. The painting then sits in the
        // block west of the stone.
        assertEquals(InteractionResult.FAIL, click(wall, Direction.UP));
        click(wall, Direction.WEST);
        // Of the two paintings held, one is used by the hang.
        assertEquals(1, paintings.getCount());
        Painting painting = near(Painting.class, wall.west(), 1).get(0);
        assertEquals(TheVillageFightsBack.id("rickroll"), painting.getVariant().unwrapKey().orElseThrow().location());
        // Width 1 comes from the variant's data.
        assertEquals(1, painting.getVariant().value().width());
    }

    @Test
    void emeraldGearHitsLikeItsTierArmoursAndMinesAtDiamondLevel() {
        BlockPos at = start();
        hold(ModItems.EMERALD_SWORD.get(), 1);
        LivingEntity target = TestGame.spawn(EntityType.PILLAGER, at.east(2));
        p().attack(target);
        // One hit with the emerald sword takes 7 health.
        assertEquals(target.getMaxHealth() - 7f, target.getHealth(), 0.01f);

        p().setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModArmor.EMERALD_CHESTPLATE.get()));
        // One tick passes before the armor value is read, after the chestplate is equipped.
        TestGame.tick(1);
        // The chestplate alone must give 8 armor points.
        assertEquals(8, p().getArmorValue());
        p().setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);

        BlockPos a = at.west(2), b = at.west(4);
        lvl().setBlock(a, ModBlocks.FAKE_OBSIDIAN.get().defaultBlockState(), 3);
        lvl().setBlock(b, ModBlocks.FAKE_OBSIDIAN.get().defaultBlockState(), 3);
        hold(Items.IRON_PICKAXE, 1);
        // The iron pickaxe leaves no drop, while the emerald hammer drops the block's own item,
        // which shows the mining-level difference.
        p().gameMode.leftClickBlock(a, Direction.UP);
        assertTrue(near(ItemEntity.class, a, 1).isEmpty());
        hold(ModItems.EMERALD_HAMMER.get(), 1);
        p().gameMode.leftClickBlock(b, Direction.UP);
        assertTrue(near(ItemEntity.class, b, 1).get(0).getItem().is(ModBlocks.FAKE_OBSIDIAN_ITEM.get()));
    }
}
