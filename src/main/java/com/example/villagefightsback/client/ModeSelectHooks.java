package com.example.villagefightsback.client;

import net.minecraft.client.Minecraft;

/**
 * Client-side entry point that opens the game-mode picker, kept in its own class
 * so callers need not reference {@link ModeSelectScreen} directly.
 */
public final class ModeSelectHooks {
    private ModeSelectHooks() {}

    /** Opens the game-mode picker over the current screen. */
    public static void open() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof ModeSelectScreen) return; // already open — don't stack
        // setScreen replaces the current screen rather than layering over it. Only an already-open
        // picker is skipped.
        mc.setScreen(new ModeSelectScreen());
    }
}
