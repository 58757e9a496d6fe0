/*
 * Client-side tests for screens, HUD overlays, camera effects and registrations, run through the
 * shared game. Most tests send a server packet with ModNetwork.sendTo, render one frame, and
 * search the text recorded in GuiGraphics.DRAWN. frame() clears that record before each render, so
 * every check sees only the newest frame. Tests that change the open screen, the GUI options,
 * config flags or saved data restore them in finally, because later tests share the same client.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.*;
import com.example.villagefightsback.network.*;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * One client instance is shared by every test here; its screen, options and renderers carry
     * over between tests.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Makes sure the game is hosted, clears the draw record, renders one frame, and joins the
     * recorded strings with newlines. Tests can then check text with contains and compare draw
     * order with indexOf.
     */
    private static String frame() {
        TestGame.host();
        GuiGraphics.DRAWN.clear();
        MC.standinRenderFrame();
        return String.join("\n", GuiGraphics.DRAWN);
    }

    /** A client frame; returns the renderer with the camera angles and fog colour it worked out. */
    static GameRenderer view() {
        frame();
        return MC.gameRenderer;
    }

    /**
     * The camera roll worked out in a fresh frame; it is 0 while no shake or gravity effect is
     * running.
     */
    static float roll() { return view().standinCamera.getRoll(); }

    /**
     * Only the cost and the reflex lines change between tests. The rest is fixed so the screen
     * text can be predicted: the tests expect 37 as stored emeralds, 5, 3 and 1 as villagers,
     * guards and golems, 12 as fertilized blocks, -40 as reputation, and the last list as the
     * reputation log.
     */
    private static OpenBrainNodeScreenPacket node(int cost, List<String> reflexes) {
        return new OpenBrainNodeScreenPacket(2, 4, 37, cost, 5, 3, 1, 12, 9, -40, reflexes, List.of(), List.of("fed 3 emerald"));
    }

    @Test
    void brainNodeScreenShowsThePacketsSnapshotAndCyclesItsViews() {
        Screen before = MC.screen;
        try {
            ModNetwork.sendTo(TestGame.player(), node(128, List.of("old reflex", "new reflex")));
            // Sending the packet is expected to open the screen at once, with no ticks in between.
            BrainNodeScreen s = assertInstanceOf(BrainNodeScreen.class, MC.screen);
            String shown = frame();
            // Every background draw must come before the panel title. If no background is drawn at
            // all, lastIndexOf gives -1 and the check still passes.
            assertTrue(shown.lastIndexOf(GuiGraphics.MENU_BACKGROUND) < shown.indexOf("Village Brain Node"), "nothing dims the panel once it is drawn: " + shown);
            for (String l : List.of("37 / 128 emeralds to level 3", "Reputation: -40", "Villagers: 5   Guards: 3   Golems: 1", "Fertilized blocks: 12"))
                assertTrue(shown.contains(l), l + " in " + shown);
            // The first renderable is the button that cycles views. Its label names the view that
            // the next press opens.
            Button b = (Button) s.renderables.get(0);
            assertEquals("Reflex log", b.getMessage().getString());
            b.onPress();
            shown = frame();
            assertTrue(shown.contains("Reflex log (last 10)"), shown);
            // The list was sent oldest-first, so the newer reflex appearing earlier shows the log
            // is printed newest-first.
            assertTrue(shown.indexOf("new reflex") < shown.indexOf("old reflex"), shown);
        } finally { MC.setScreen(before); }
    }

    @Test
    void brainNodeScreenAtMaxLevelAndWithoutOrganicMass() {
        Screen before = MC.screen;
        boolean organic = Config.ENABLE_ORGANIC_MASS_SYSTEM.get();
        try {
            Config.ENABLE_ORGANIC_MASS_SYSTEM.set(false);
            // A cost of -1 is the max-level case; the screen then shows stored emeralds instead of
            // progress to the next level.
            ModNetwork.sendTo(TestGame.player(), node(-1, List.of()));
            String shown = frame();
            assertTrue(shown.contains("Max level reached  -  37 emeralds stored"), shown);
            assertFalse(shown.contains("organic mass"), shown);
            Button b = (Button) MC.screen.renderables.get(0);
            b.onPress();
            // With an empty reflex list the log view prints a placeholder line.
            assertTrue(frame().contains("No reflexes yet."));
            // After the first press the label moves on to the next view, which is opened by the
            // second press.
            assertEquals("Reputation", b.getMessage().getString());
            b.onPress();
            shown = frame();
            assertTrue(shown.contains("Reputation log (last 10)") && shown.contains("fed 3 emerald"), shown);
        } finally {
            Config.ENABLE_ORGANIC_MASS_SYSTEM.set(organic);
            MC.setScreen(before);
        }
    }

    @Test
    void discoveryBannerCountsDownToHidden() {
        // The player is moved into a test region first, where the banner is shown.
        TestGame.moveTo(TestGame.region());
        // The banner should be gone after 31 ticks, so the 30 is a lifetime counted in game ticks.
        ModNetwork.sendTo(TestGame.player(), new VillageDiscoveryPacket(30));
        assertTrue(frame().contains("Right click on the brain node to interact with it."));
        TestGame.tick(31);
        assertFalse(frame().contains("Right click on the brain node"));
    }

    @Test
    void spawnHintShowsItsLineKeepsItForAnUnknownIdAndHidesWithTheGui() {
        try {
            ModNetwork.sendTo(TestGame.player(), new SpawnHintPacket(40, SpawnHintPacket.HINT_RICH_OBLITERATE));
            assertTrue(frame().contains("You need to obliterate that block"));
            // Hint id 9 is unknown, and the line from the earlier hint must still be shown rather
            // than cleared.
            ModNetwork.sendTo(TestGame.player(), new SpawnHintPacket(40, 9));
            assertTrue(frame().contains("You need to obliterate that block"));
            // Hiding the GUI suppresses the hint even though it is still within its 40 ticks.
            MC.options.hideGui = true;
            assertFalse(frame().contains("You need to obliterate that block"));
            MC.options.hideGui = false;
            // A duration of 0 means the hint is never drawn.
            ModNetwork.sendTo(TestGame.player(), new SpawnHintPacket(0, SpawnHintPacket.HINT_RICH_VILLAGERS));
            assertFalse(frame().contains("Only villagers know"));
        } finally { MC.options.hideGui = false; }
    }

    @Test
    void screenShakeAndReversedGravityTurnTheCameraUntilTheyRunOut() {
        TestGame.moveTo(TestGame.region());
        // 100 ticks let any camera effect left by earlier tests run out before the zero baseline
        // is checked.
        TestGame.tick(100);
        assertEquals(0f, roll());
        // A shake of strength 3 for 10 ticks must tilt the camera at once, and the roll is back to
        // 0 after those 10 ticks.
        ModNetwork.sendTo(TestGame.player(), new ScreenShakePacket(3f, 10));
        assertNotEquals(0f, roll());
        TestGame.tick(10);
        assertEquals(0f, roll());
        // Reversed gravity lasts 60 ticks. Twenty ticks in, the camera is fully flipped to 180
        // degrees, and 40 ticks later, at 60 in all, the roll is back to 0.
        ModNetwork.sendTo(TestGame.player(), new ReversedGravityPacket(60));
        TestGame.tick(20);
        assertEquals(180f, roll(), 0.01f);
        TestGame.tick(40);
        assertEquals(0f, roll());
    }

    @Test
    void clientSideRegistersRenderersLayersAndInputs() {
        TestGame.host();
        EntityRenderDispatcher d = MC.getEntityRenderDispatcher();
        // Every entity type the mod registers must have a real renderer, not the no-op one, and
        // must render once without throwing.
        for (var h : ModEntities.ENTITIES.getEntries()) {
            EntityType<?> t = h.get();
            assertNotSame(NoopRenderer.class, d.standinRenderers().get(t).getClass(), h.getId().toString());
            Entity e = t.create(TestGame.overworld());
            d.render(e, 0, 0, 0, 0f, 0f, new PoseStack(), MultiBufferSource.STANDIN_NOOP, LightTexture.FULL_BRIGHT);
        }
        // The three model layers must be registered with the client's entity models.
        assertTrue(MC.getEntityModels().standinDefinitions().keySet().containsAll(List.of(TheVillageFightsBackClient.WALL_DEFENDER_LAYER,
                TheVillageFightsBackClient.LIMBO_HELMET_SPIKES, TheVillageFightsBackClient.DARIUS_LAYER)));
        LivingEntityRenderer<?, ?> villager = (LivingEntityRenderer<?, ?>) d.standinRenderers().get(EntityType.VILLAGER);
        assertTrue(villager.standinLayers().stream().anyMatch(l -> l instanceof AngryVillagerFaceLayer));
        // Every renderer in the skin map must carry the spikes layer, so the helmet spikes show on
        // each of them.
        assertTrue(d.getSkinMap().values().stream().allMatch(p -> ((LivingEntityRenderer<?, ?>) p).standinLayers().stream().anyMatch(l -> l instanceof LimboHelmetSpikesLayer)));
        for (var p : List.of(ModParticles.GREEN_SONIC_BOOM, ModParticles.GIGACHAD_EXPLOSION, ModParticles.GIGACHAD_EXPLOSION_GREEN))
            assertTrue(MC.particleEngine.standinHasProvider(p.get()));
        // Each staged egg must be tinted by the client with the same colour its item reports for
        // tint index 0.
        for (var egg : ModItems.STAGED_EGGS)
            assertEquals(((StagedDefenderEggItem) egg.get()).getColor(0), MC.getItemColors().getColor(new ItemStack(egg.get()), 0));
        assertTrue(MC.getBlockColors().standinHas(ModBlocks.LIMBO_GRAVEL.get()));
        assertTrue(MC.options.keyMappings.contains(LimboAbilityKeybinds.LIMBO_BEAM));
        assertTrue(MC.standinGuiLayers.keySet().containsAll(List.of(TheVillageFightsBack.id("village_discovery_message"), TheVillageFightsBack.id("limbo_ability_cooldown"))));
        assertInstanceOf(LimboDimensionEffects.class, MC.standinDimensionEffects.get(TheVillageFightsBack.id("limbo")));
        assertNotNull(ItemProperties.getProperty(ModItems.ROCKET_LAUNCHER.get(), TheVillageFightsBack.id("aiming")));
    }

    @Test
    void modeScreenButtonSendsTheChoiceBackAndOpensTheDifficultyPicker() {
        // The saved mode data is swapped for a fresh, empty WorldModeData so the mode choice
        // starts unset; the original object is put back in finally.
        var storage = TestGame.overworld().getDataStorage();
        WorldModeData saved = WorldModeData.get(TestGame.host().server);
        // The three infection flags are saved and then restored with applyInfectionFlags, so the
        // mode chosen here does not leak into later tests.
        boolean b = Config.blockInfectionEnabled(), m = Config.mobInfectionEnabled(), e = Config.emeraldInfestationEnabled();
        Screen before = MC.screen;
        try {
            storage.set("thevillagefightsback_world_mode", new WorldModeData());
            MC.setScreen(null);
            ModNetwork.sendTo(TestGame.player(), new OpenModeSelectPacket());
            ModeSelectScreen s = assertInstanceOf(ModeSelectScreen.class, MC.screen);
            // The screen must hold exactly one renderable per WorldMode value.
            assertEquals(WorldMode.values().length, s.renderables.size());
            int chat = TestGame.player().chat.size();
            ((Button) s.renderables.get(1)).onPress();
            assertInstanceOf(DifficultySelectScreen.class, MC.screen);
            assertEquals(WorldMode.BLOCK, WorldModeData.get(TestGame.host().server).currentMode());
            // The index equal to the old chat size is the first message sent after the press.
            assertTrue(TestGame.player().chat.get(chat).getString().endsWith("Mode: " + WorldMode.BLOCK.title()));
        } finally {
            storage.set("thevillagefightsback_world_mode", saved);
            Config.applyInfectionFlags(b, m, e);
            MC.setScreen(before);
        }
    }
}
