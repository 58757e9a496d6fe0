/*
 * A mode-selection screen that draws key art, a logo, a question line and a vertical stack of
 * equal-width buttons, one per Difficulty value. init lays out the buttons below the logo and
 * stores the question's Y for render to use. Clicking a button sends that mode's id to the server
 * once, then switches to ThankYouScreen; the answered flag blocks a second send.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.Difficulty;
import com.example.villagefightsback.network.ChooseDifficultyPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Mode picker: key art and logo, one button per mode; the chosen id goes to
 * the server via {@code ChooseDifficultyPacket}. Esc does nothing — a mode
 * must be chosen.
 */
public class DifficultySelectScreen extends ModeArtScreen {

    /**
     * Added to the widest label's pixel width to get the button width.
     */
    private static final int BUTTON_PADDING = 16;
    /**
     * Gap kept on each side of the screen; it caps the button width on narrow windows.
     */
    private static final int BUTTON_MARGIN = 20;
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 6;

    /**
     * Kept for the screen's lifetime, so it also holds across a resize that calls init again.
     */
    private boolean answered;
    /**
     * Set in init from the logo's bottom edge and read in render, so render relies on init having
     * run first.
     */
    private int questionY;

    public DifficultySelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // The question sits 12 px below the logo, and the buttons start 26 px below the question.
        questionY = logoBottom() + 12;
        int contentY = questionY + 26;

        // Widest label decides the button width so the rows line up.
        int widest = 0;
        for (Difficulty d : Difficulty.values()) {
            widest = Math.max(widest, font.width(d.label()));
        }
        // For example, a widest label of 120 px gives 136 px, but a 150 px wide screen caps it at
        // 150 - 40 = 110 px.
        int buttonW = Math.min(widest + BUTTON_PADDING, width - BUTTON_MARGIN * 2);
        // Centres every button on the same X, so the rows line up.
        int x = (width - buttonW) / 2;
        int y = contentY;
        for (Difficulty d : Difficulty.values()) {
            addRenderableWidget(Button.builder(d.label(), b -> choose(d))
                    .bounds(x, y, buttonW, BUTTON_H).build());
            // Each row moves down by the button height plus the gap: 20 + 6 = 26 px.
            y += BUTTON_H + BUTTON_GAP;
        }
    }

    private void choose(Difficulty d) {
        // The flag is set before sending, so a second click that arrives before the screen changes
        // does nothing.
        if (answered) return; // ignore repeated clicks
        answered = true;
        // Sends the mode's id, not its label, to the server.
        PacketDistributor.sendToServer(new ChooseDifficultyPacket(d.id()), new CustomPacketPayload[0]);
        // Replaces this screen, so no further clicks reach its buttons.
        minecraft.setScreen(new ThankYouScreen());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Art and logo are drawn first, so the question text and the buttons drawn by super.render
        // sit on top.
        renderKeyArt(g);
        renderLogo(g);
        // Drawn centred at 1.5x scale on the Y stored by init.
        drawScaled(g, Component.literal("Choose your difficulty mode")
                .withStyle(ChatFormatting.WHITE), width / 2, questionY, 1.5f, 0xFFFFFFFF);
        super.render(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Esc cannot close the screen, so it only closes through choose.
        return false;
    }
}
