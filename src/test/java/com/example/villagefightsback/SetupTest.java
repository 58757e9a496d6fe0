/*
 * Checks first-world setup through the client screens and the server data behind them: choosing a
 * game mode and difficulty, the starter gifts and bell hint, the hostile start's bell and node,
 * config file reloads and spawning in a village. All tests share config values and the world's
 * mode data, so save records every config value and the WorldModeData before each test, and
 * restore writes the data and values back, saves the spec, reapplies the config and closes any
 * screen. Screens are driven through press, which clicks a button found by label prefix, and
 * drawn, which renders one frame and returns the strings drawn. Tests that open a temporary world
 * reopen the test world in finally.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.example.villagefightsback.client.DifficultySelectScreen;
import com.example.villagefightsback.client.ModeSelectScreen;
import com.example.villagefightsback.client.ThankYouScreen;
import com.example.villagefightsback.network.ChooseModePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SetupTest {
    /**
     * Key of the world mode entry in the overworld's data storage; worldMode replaces the object
     * stored under it.
     */
    private static final String WM = "thevillagefightsback_world_mode";
    private static final String HINT = "If you need company, you might want to place this bell on the floor...";
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Keyed by config entry so restore can set each one back to its value from before the test.
     */
    private Map<ModConfigSpec.ConfigValue<?>, Object> savedConfig;
    private WorldModeData savedMode;

    @BeforeEach
    void save() {
        savedConfig = new HashMap<>();
        Config.INDEX.values().forEach(v -> savedConfig.put(v, v.get()));
        savedMode = WorldModeData.get(TestGame.host().server);
    }

    @AfterEach
    @SuppressWarnings({"unchecked", "rawtypes"})
    void restore() {
        worldMode(savedMode);
        // The raw cast is needed to pass an Object to a ConfigValue<?>; values are set first, then
        // saved, then applied, so settings derived from them follow the restored values.
        savedConfig.forEach((v, o) -> ((ModConfigSpec.ConfigValue) v).set(o));
        Config.SPEC.save();
        Config.apply();
        mc.setScreen(null);
    }

    private static WorldModeData worldMode(WorldModeData data) {
        // Returns the stored object so callers can chain a choice onto it.
        TestGame.overworld().getDataStorage().set(WM, data);
        return data;
    }

    /** The player leaves the test world and loads it again. */
    private static void reopen() { TestGame.host().openWorld(TestGame.runDir().resolve("world")); }

    private void press(String label) {
        // Takes the first button whose label starts with the prefix and calls onPress directly;
        // orElseThrow fails the test when no such button is shown.
        mc.screen.renderables.stream().filter(r -> r instanceof Button b && b.getMessage().getString().startsWith(label))
                .map(r -> (Button) r).findFirst().orElseThrow().onPress();
    }

    private List<String> drawn() {
        // Cleared before rendering so only this frame's strings return, and copied so a later
        // clear leaves the result alone.
        GuiGraphics.DRAWN.clear();
        mc.standinRenderFrame();
        return List.copyOf(GuiGraphics.DRAWN);
    }

    private static CompoundTag persisted() { return TestGame.player().getPersistentData().getCompound("PlayerPersisted"); }

    private static int count(net.minecraft.world.item.Item item) { return TestGame.player().getInventory().countItem(item); }

    @Test
    void configFileLoadReappliesRadiiButTheWorldsModeChoiceWins() throws Exception {
        // The world's mode is fixed to EVOLVING before the file is reloaded, so the file's
        // enable_block_infection = true must not win.
        worldMode(new WorldModeData()).choose(WorldMode.EVOLVING);
        ModConfig config = TestGame.host().container.getConfigs().get(0);
        Path dir = TestGame.runDir().resolve("config"), file = dir.resolve(config.getFileName());
        // Each regex replaces a whole setting line on disk, whatever value it held.
        Files.writeString(file, Files.readString(file)
                .replaceAll("multiplier_brain_influence_radius = .*", "multiplier_brain_influence_radius = 2.0")
                .replaceAll("emerald_mobs_max_number = .*", "emerald_mobs_max_number = 60")
                .replaceAll("enable_block_infection = .*", "enable_block_infection = true"));
        config.load(dir, TestGame.host().modBus);
        assertEquals(60, Config.emeraldMobsMaxNumber());
        // With the radius multiplier at 2.0 the income and upgrade radii must read 200 and the
        // founding check radius 128.
        assertEquals(200, BrainNodeEvents.INCOME_RADIUS);
        assertEquals(200.0, UpgradeEvents.RADIUS);
        assertEquals(128.0, FoundingManager.CHECK_RADIUS);
        // Block infection stays off although the file enables it, because the world's chosen mode
        // decides it.
        assertFalse(Config.blockInfectionEnabled());
    }

    @Test
    void aNewWorldAsksForModeAndDifficultyOnceThanksThePlayerAndKeepsTheChoiceWhenOpenedAgain() throws Exception {
        // A fresh directory under the run directory, so the host opens a world that has never been
        // set up.
        Path world = Files.createTempDirectory(TestGame.runDir(), "new-world");
        try {
            TestGame.host().openWorld(world);
            WorldModeData data = WorldModeData.get(TestGame.host().server);
            // A new world waits for both choices and shows the mode screen first.
            assertTrue(data.isPending() && data.isSetupPending());
            assertInstanceOf(ModeSelectScreen.class, mc.screen);
            assertTrue(drawn().contains("Which Game Mode?"));
            press(WorldMode.BLOCK.title());
            assertEquals(WorldMode.BLOCK, data.currentMode());
            // The BLOCK mode turns on block infection only.
            assertTrue(Config.blockInfectionEnabled() && !Config.mobInfectionEnabled() && !Config.emeraldInfestationEnabled());
            // A second mode sent as a packet after the choice is ignored: the mode stays BLOCK and
            // the difficulty screen stays up.
            PacketDistributor.sendToServer(new ChooseModePacket(WorldMode.BLOCK_AND_MOB.id()));
            assertEquals(WorldMode.BLOCK, data.currentMode());
            assertInstanceOf(DifficultySelectScreen.class, mc.screen);
            assertTrue(data.isSetupPending());
            press("Peaceful");
            assertEquals(Difficulty.PEACEFUL, data.chosenDifficulty());
            // Peaceful maps to config difficulty 0 and ends setup.
            assertEquals(0, Config.difficulty());
            assertFalse(data.isSetupPending());
            List<String> chat = TestGame.player().chat.stream().map(c -> c.getString()).toList();
            // The last two chat lines must report the mode, then the difficulty.
            assertTrue(chat.get(chat.size() - 2).endsWith("Mode: " + WorldMode.BLOCK.title()), chat.toString());
            assertTrue(chat.get(chat.size() - 1).endsWith("Difficulty: Peaceful"));
            assertInstanceOf(ThankYouScreen.class, mc.screen);
            press("Enter the world");
            assertNull(mc.screen);
            // Opening the same world again shows no screen and pushes the saved mode over the
            // config on disk.
            TestGame.host().openWorld(world);
            assertNull(mc.screen);
            data = WorldModeData.get(TestGame.host().server);
            assertFalse(data.isPending() || data.isSetupPending());
            assertTrue(Config.blockInfectionEnabled() && !Config.mobInfectionEnabled(), "the saved choice is pushed over the typed config");
        } finally {
            reopen();
        }
    }

    @Test
    void hostileStartWaitsForSetupThenTakesTheBellAndRaisesANodeOnce() throws Exception {
        Path world = Files.createTempDirectory(TestGame.runDir(), "hostile-world");
        try {
            TestGame.host().openWorld(world);
            int bells = count(Items.BELL);
            press(WorldMode.EVOLVING.title());
            // With only the mode chosen, 20 ticks pass without the bell being taken; the hostile
            // start waits for the difficulty.
            TestGame.tick(20);
            assertEquals(bells, count(Items.BELL));
            press(Difficulty.HOSTILE.title());
            assertEquals(bells - 1, count(Items.BELL));
            BlockPos at = TestGame.player().blockPosition();
            // After 240 ticks there must be exactly one node; the distance uses the node's own Y,
            // so only the horizontal offset from where the player stood counts, and it must lie
            // from 17 to 23.
            TestGame.tick(240);
            List<GlobalPos> nodes = List.copyOf(BrainNodeData.get(TestGame.host().server).blocks());
            assertEquals(1, nodes.size(), nodes.toString());
            double d = Math.sqrt(nodes.get(0).pos().distToCenterSqr(at.getX() + 0.5, nodes.get(0).pos().getY() + 0.5, at.getZ() + 0.5));
            assertTrue(d >= 17 && d <= 23, "distance " + d);
            // Reopening the world neither takes a second bell nor gives one back.
            TestGame.host().openWorld(world);
            assertEquals(bells - 1, count(Items.BELL));
        } finally {
            reopen();
        }
    }

    @Test
    void firstJoinGivesBookAndBellOnceAndHintsUntilABellIsPlaced() {
        BlockPos at = TestGame.region();
        TestGame.moveTo(at);
        worldMode(new WorldModeData());
        TestGame.tick(101); // lets a hint left by an earlier login fade
        // Removing these flags from PlayerPersisted makes the next login grant the book and bell
        // again.
        persisted().remove("vgun_got_starter_bell");
        persisted().remove("vgun_got_reputation_book");
        int books = count(ModItems.REPUTATION_BOOK.get()), bells = count(Items.BELL);
        reopen();
        assertEquals(books + 1, count(ModItems.REPUTATION_BOOK.get()));
        assertEquals(bells + 1, count(Items.BELL));
        // No hint at the spot itself, but one after the player moves three blocks east.
        assertFalse(drawn().contains(HINT));
        TestGame.moveTo(at.offset(3, 0, 0));
        assertTrue(drawn().contains(HINT));
        // With the flags set again by the first login, a second login gives nothing.
        reopen();
        assertEquals(books + 1, count(ModItems.REPUTATION_BOOK.get()));
        assertEquals(bells + 1, count(Items.BELL));
        // Only the bell flag is cleared before the next login; the player then places a bell by
        // hand.
        persisted().remove("vgun_got_starter_bell");
        reopen();
        ServerPlayer p = TestGame.player();
        ItemStack bell = new ItemStack(Items.BELL);
        p.setItemInHand(InteractionHand.MAIN_HAND, bell);
        // Clicking the top face of the block below puts the bell one block up.
        BlockPos ground = at.offset(3, -1, 2);
        p.gameMode.useItemOn(p, TestGame.overworld(), bell, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        assertTrue(TestGame.overworld().getBlockState(ground.above()).is(net.minecraft.world.level.block.Blocks.BELL));
        // Once a bell is placed the hint stays gone, even after moving eight blocks.
        assertFalse(drawn().contains(HINT));
        TestGame.moveTo(at.offset(8, 0, 0));
        assertFalse(drawn().contains(HINT));
    }

    @Test
    void spawnMovesOntoTheNearestVillageOnlyWhenEnabled() {
        ServerLevel level = TestGame.overworld();
        // The world's spawn and angle are saved for the finally block.
        BlockPos spawn = level.getSharedSpawnPos(), at = TestGame.region();
        float angle = level.getSharedSpawnAngle();
        // A village piece spanning x at+300 to at+340 and z 200 to 240, added straight to the
        // structure manager's starts so a village lookup finds it.
        StructureStart village = new StructureStart(null, List.of(new StructurePiece(
                new BoundingBox(at.getX() + 300, -60, 200, at.getX() + 340, -50, 240)) {}));
        level.structureManager().starts.add(village);
        try {
            // Before the option is set, reopening leaves the spawn where it was put.
            level.setDefaultSpawnPos(at, 0f);
            reopen();
            assertEquals(at, TestGame.overworld().getSharedSpawnPos());
            Config.PLAYER_SPAWN_IN_VILLAGE.set(true);
            reopen();
            // Once enabled, spawn moves to the box's horizontal centre at ground level: (300 +
            // 340) / 2 = 320 and (200 + 240) / 2 = 220.
            assertEquals(new BlockPos(at.getX() + 320, TestGame.GROUND, 220), TestGame.overworld().getSharedSpawnPos());
        } finally {
            // Config values return through restore, but the structure start and spawn point are
            // undone here.
            TestGame.overworld().structureManager().starts.clear();
            TestGame.overworld().setDefaultSpawnPos(spawn, angle);
        }
    }
}
