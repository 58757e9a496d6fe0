/*
 * Draws timed, fading text above the hotbar: two fixed lines in green and red, and separately one
 * yellow hint chosen by index. show and showHint set the static tick counters, and tickDown must
 * be called once per client tick to decrement them. The GUI layer reads the counters each frame
 * and fades each message over its last FADE_TICKS ticks. Any new call restarts its own timer.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VillageDiscoveryHud {

    private static final String LINE1 = "Right click on the brain node to interact with it.";
    private static final String LINE2 = "Protect the village at any cost or suffer the consequences.";
    private static final int GREEN = 0x55FF55;
    private static final int RED = 0xFF5555;
    /**
     * During the last 20 ticks of each timer, alpha falls linearly from 255 toward a floor of 16.
     */
    private static final int FADE_TICKS = 20;

    private static int ticksLeft;
    private VillageDiscoveryHud() {}

    /** Single-line hints, selected by id. */
    private static final String[] HINTS = {
            "If you need company, you might want to place this bell on the floor...",
            "Only villagers know how to extract emeralds from these...",
            "You need to obliterate that block to extract an emerald from it..."
    };
    private static final int YELLOW = 0xFFFF55;

    private static int hintTicksLeft;
    /**
     * hintId starts at 0, so the first hint is shown if no valid id has been given yet.
     */
    private static int hintId;

    /** Shows the two main lines for the given number of ticks. */
    public static void show(int ticks) { ticksLeft = ticks; }

    /** Shows a hint line for the given number of ticks; an out-of-range id keeps the previous line. */
    public static void showHint(int ticks, int id) {
        hintTicksLeft = ticks;
        // The duration is applied even when the id is out of range. With ticks of 0 or less the id
        // is ignored and the hint just hides.
        if (ticks > 0 && id >= 0 && id < HINTS.length) hintId = id;
    }

    /** Counts both timers down; call once per client tick. */
    public static void tickDown() {
        if (ticksLeft > 0) ticksLeft--;
        if (hintTicksLeft > 0) hintTicksLeft--;
    }

    /** Registers the HUD layer above the hotbar. */
    @SubscribeEvent
    public static void onRegister(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                TheVillageFightsBack.id("village_discovery_message"),
                (g, delta) -> {
                    int w = Minecraft.getInstance().getWindow().getGuiScaledWidth();
                    int h = Minecraft.getInstance().getWindow().getGuiScaledHeight();
                    draw(g, w, h);
                });
    }

    private static void draw(GuiGraphics g, int w, int h) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn before a player exists or while the GUI is hidden; the timers keep
        // counting down through tickDown.
        if (mc.player == null || mc.options.hideGui) return;
        if (hintTicksLeft > 0) {
            /* Hints fade out the same way: one yellow line above the main two. */
            int hintAlpha = hintTicksLeft < FADE_TICKS
                    ? Math.max(16, (255 * hintTicksLeft) / FADE_TICKS)
                    : 255;
            // For example, 10 ticks left gives 255*10/20 = 127, and 1 tick gives 12, which is
            // raised to 16. The floor keeps alpha above the near-zero values that the font
            // renderer treats as fully opaque.
            line(g, mc, HINTS[hintId], w / 2, h - 84, (hintAlpha << 24) | YELLOW);
        }
        if (ticksLeft <= 0) return;
        // The main lines use the same fade formula; 20 or more ticks left gives full 255.
        int alpha = ticksLeft < FADE_TICKS
                ? Math.max(16, (255 * ticksLeft) / FADE_TICKS)
                : 255;
        // The main lines sit 72 and 60 pixels above the bottom, 12 apart, and the hint sits 12
        // above them at 84.
        int top = h - 72;
        int bot = h - 60;
        line(g, mc, LINE1, w / 2, top, (alpha << 24) | GREEN);
        line(g, mc, LINE2, w / 2, bot, (alpha << 24) | RED);
    }

    private static void line(GuiGraphics g, Minecraft mc, String s, int cx, int y, int color) {
        // The string is centred by subtracting half its pixel width from cx, and the final true
        // draws a drop shadow.
        g.drawString(mc.font, s, cx - mc.font.width(s) / 2, y, color, true);
    }
}
