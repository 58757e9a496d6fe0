/*
 * A read-only panel for the Obliteration Furnace. show() opens it with a burn time in ticks and a
 * list of names, both captured once. Each frame, render lays out a panel sized to the list, draws
 * the clock and feeding hints, then lists up to twelve names. The clock value comes from
 * currentTicks, which takes the elapsed wall time since opening off the snapshot, so it never asks
 * for fresh data.
 */
package com.example.villagefightsback.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Management view of the Obliteration Furnace: the burn clock, how it is fed,
 *  and the names that cannot spawn while it burns. The clock counts down
 *  locally from the snapshot it was opened with. */
public class ObliterationFurnaceScreen extends Screen {

    /**
     * ROW_H is the pixel spacing of name rows. MAX_ROWS caps how many names are listed before a
     * summary line.
     */
    private static final int PANEL_W = 220, ROW_H = 12, MAX_ROWS = 12;

    private final int snapshotTicks;
    /**
     * Uses System.nanoTime because it is monotonic, so the countdown is unaffected by changes to
     * the system clock.
     */
    private final long openedAtNanos;
    /**
     * Stored as given, without copying.
     */
    private final List<String> names;

    private ObliterationFurnaceScreen(int burnTicks, List<String> names) {
        super(Component.literal("Obliteration Furnace"));
        this.snapshotTicks = burnTicks;
        this.openedAtNanos = System.nanoTime();
        this.names = names;
    }

    /** Counts down from the snapshot in whole seconds. */
    private int currentTicks() {
        // Integer division truncates, so the countdown only steps once a whole second has passed.
        long elapsedSeconds = (System.nanoTime() - openedAtNanos) / 1_000_000_000L;
        // Uses 20 ticks per second. For example, a snapshot of 1200 ticks with 61 seconds elapsed
        // gives -20, which clamps to 0.
        return Math.max(0, snapshotTicks - (int) (elapsedSeconds * 20L));
    }

    public static void show(int burnTicks, List<String> names) {
        Minecraft.getInstance().setScreen(new ObliterationFurnaceScreen(burnTicks, names));
    }

    @Override
    protected void renderBlurredBackground(float partial) {} // the scene stays legible

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderBackground(g, mouseX, mouseY, partial);

        int rows = Math.min(names.size(), MAX_ROWS);
        // 116 pixels of fixed content plus the rows, with at least one row so the empty-list
        // message fits. For example, 3 names give a height of 152.
        int panelH = 116 + Math.max(1, rows) * ROW_H;
        int x = (this.width - PANEL_W) / 2;
        int y = (this.height - panelH) / 2;

        // ARGB: a mostly opaque dark purple fill, with a solid purple 1-pixel rule on the top and
        // bottom edges.
        g.fill(x, y, x + PANEL_W, y + panelH, 0xE0140A22);
        g.fill(x, y, x + PANEL_W, y + 1, 0xFFA855F7);
        g.fill(x, y + panelH - 1, x + PANEL_W, y + panelH, 0xFFA855F7);

        g.drawString(font, Component.literal("OBLITERATION FURNACE").withStyle(ChatFormatting.LIGHT_PURPLE),
                x + 10, y + 9, 0xFFFFFF, false);

        // The burn clock, big and central.
        drawClock(g, x, y + 24);

        // Feeding instructions.
        drawSmall(g, "Right-click the furnace with emeralds to feed it.", x + 10, y + 70, 0xFFAAAAAA);
        drawSmall(g, "Emerald = 1 min", x + 10, y + 82, 0xFF55FF55);
        drawSmall(g, "Emerald Block = 10 min", x + 96, y + 82, 0xFF55FF55);

        // A faint divider between the feeding hints and the name list.
        g.fill(x + 10, y + 96, x + PANEL_W - 10, y + 97, 0x40A855F7);
        g.drawString(font, Component.literal("Cannot spawn while this burns:").withStyle(ChatFormatting.DARK_PURPLE),
                x + 10, y + 102, 0xFFFFFF, false);

        if (names.isEmpty()) {
            g.drawString(font, Component.literal("Nothing obliterated yet.").withStyle(ChatFormatting.DARK_GRAY),
                    x + 16, y + 116, 0xFFFFFF, false);
            // Returns early so the row loop and overflow line are skipped.
            return;
        }
        for (int i = 0; i < rows; i++) {
            g.drawString(font, Component.literal("- " + names.get(i)).withStyle(ChatFormatting.WHITE),
                    x + 16, y + 116 + i * ROW_H, 0xFFFFFF, false);
        }
        // The overflow line takes the slot just after the last shown row.
        if (names.size() > MAX_ROWS) {
            int more = names.size() - MAX_ROWS;
            g.drawString(font, Component.literal("... and " + more + " more").withStyle(ChatFormatting.DARK_GRAY),
                    x + 16, y + 116 + rows * ROW_H, 0xFFFFFF, false);
        }
    }

    private void drawClock(GuiGraphics g, int panelX, int panelY) {
        int ticks = currentTicks();
        // Any remaining tick counts as lit. At zero the clock shows COLD in grey.
        boolean lit = ticks > 0;
        String clock = lit ? clockText(ticks) : "COLD";
        int colour = lit ? 0xFFE9D5FF : 0xFF6B7280;

        g.pose().pushPose();
        // Pre-divide the position by the scale so the text lands where intended.
        float s = 3.0F;
        g.pose().scale(s, s, 1.0F);
        int w = font.width(clock);
        // Positions are divided by the scale of 3. For example, with panelX 100 the centre 210
        // becomes 70, then half the text width is subtracted.
        float cx = (panelX + PANEL_W / 2.0F) / s - w / 2.0F;
        float cy = panelY / s;
        g.drawString(font, clock, (int) cx, (int) cy, colour, true);
        g.pose().popPose();

        // The caption is centred at normal scale, 30 pixels below the clock's top.
        g.drawString(font, Component.literal(lit ? "remaining" : "feed it to relight it").withStyle(ChatFormatting.DARK_GRAY),
                panelX + PANEL_W / 2 - font.width(lit ? "remaining" : "feed it to relight it") / 2, panelY + 30, 0xFFFFFF, false);
    }

    private void drawSmall(GuiGraphics g, String text, int x, int y, int colour) {
        g.pose().pushPose();
        float s = 0.75F;
        g.pose().scale(s, s, 1.0F);
        // The coordinates are divided by 0.75, so after scaling the text lands at the given screen
        // position.
        g.drawString(font, text, (int) (x / s), (int) (y / s), colour, false);
        g.pose().popPose();
    }

    /** m:ss, or h:mm once an hour or more remains. */
    private static String clockText(int ticks) {
        // Converts to whole seconds. For example, 75600 ticks give 3780 seconds, which shows as
        // "1:03". 1850 ticks give 92 seconds, which shows as "1:32".
        int total = ticks / 20;
        int hours = total / 3600;
        if (hours > 0) {
            return hours + ":" + String.format("%02d", (total % 3600) / 60);
        }
        return (total / 60) + ":" + String.format("%02d", total % 60);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
