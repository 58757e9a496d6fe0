package com.example.villagefightsback.client;

import com.example.villagefightsback.LimboAbility;
import com.example.villagefightsback.LimboGear;
import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The Limbo Beam cooldown HUD: a small translucent square to the left of the
 * hotbar, filling bottom-up as the cooldown charges with the seconds remaining
 * shown inside it, and green with the key letter when ready. Only drawn while
 * the full Limbo set is worn.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class LimboAbilityHud {
    private LimboAbilityHud() {}

    private static final int GREEN = 0xFF3BF07A;

    @SubscribeEvent
    public static void onRegister(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                TheVillageFightsBack.id("limbo_ability_cooldown"),
                (g, delta) -> {
                    int w = Minecraft.getInstance().getWindow().getGuiScaledWidth();
                    int h = Minecraft.getInstance().getWindow().getGuiScaledHeight();
                    draw(g, w, h);
                });
    }

    private static void draw(GuiGraphics g, int w, int h) {
        Minecraft mc = Minecraft.getInstance();
        // Hidden when the GUI is hidden or the full set isn't worn.
        if (mc.player == null || mc.options.hideGui || !LimboGear.hasFullSet(mc.player)) {
            return;
        }
        int size = 18;
        // Just left of the hotbar.
        int x = w / 2 - 91 - size - 6;
        int y = h - 22;

        int cd = LimboAbilityClient.getCooldownTicks();
        boolean ready = cd <= 0;

        // Translucent box; progress bar rising from the bottom.
        g.fill(x, y, x + size, y + size, 0xAA000000);
        // Rises from 0 to 1 as the cooldown ends; at a quarter of COOLDOWN_TICKS left, frac is
        // 0.75 and fillH is round(13.5) = 14.
        float frac = ready ? 1f : 1f - (cd / (float) LimboAbility.COOLDOWN_TICKS);
        // The clamp keeps the bar inside the box if cd ever exceeds COOLDOWN_TICKS.
        int fillH = Mth.clamp(Math.round(size * frac), 0, size);
        // Half-alpha green while charging, opaque green when ready.
        g.fill(x, y + (size - fillH), x + size, y + size,
                ready ? GREEN : 0x803BF07A);
        // Thin border.
        g.fill(x, y, x + size, y + 1, 0xFFFFFFFF);
        g.fill(x, y + size - 1, x + size, y + size, 0xFFFFFFFF);
        g.fill(x, y, x + 1, y + size, 0xFFFFFFFF);
        g.fill(x + size - 1, y, x + size, y + size, 0xFFFFFFFF);

        if (!ready) {
            // 20 ticks per second, plus one so the last partial second reads 1 rather than 0: cd
            // 40 shows 3, cd 1 shows 1.
            String s = String.valueOf((cd / 20) + 1);
            g.drawString(mc.font, s,
                    x + (size - mc.font.width(s)) / 2 + 1, y + 5, 0xFFFFFFFF, false);
        } else {
            String key = "G";
            g.drawString(mc.font, key,
                    x + (size - mc.font.width(key)) / 2 + 1, y + 5, 0xFF0A2A12, false);
        }
    }
}
