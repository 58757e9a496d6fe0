/*
 * Shows a welcome message over the parent's key art and logo, with one button that closes the
 * screen. init wraps the message to a width derived from the window and places the button under
 * the text. render draws the art and logo, then a dark backdrop sized to the widest wrapped line,
 * then each line scaled up by 1.25. The parent's render runs last.
 */
package com.example.villagefightsback.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Welcome screen with a thank-you message and a button to enter the world. */
public class ThankYouScreen extends ModeArtScreen {
    private static final int BUTTON_W = 200;
    private static final int BUTTON_H = 20;
    private static final int TEXT_BUTTON_GAP = 14;
    /**
     * Lines are wrapped at the unscaled width and drawn scaled, so the layout maths divides or
     * multiplies by this factor.
     */
    private static final float TEXT_SCALE = 1.25F;
    /**
     * Cap on the on-screen text width, measured after scaling.
     */
    private static final int MAX_TEXT_PX = 460;

    private static final Component MESSAGE = Component.literal("Thank you for playing my mod! It is advised to play it with ")
            .append(Component.literal("MCA Reborn").withStyle(ChatFormatting.YELLOW))
            .append(Component.literal(" and at least one infection mod (The Flesh That Hates, Spore, Sculk Horde, ...) to make the villagers face a serious adversary. If you really enjoy this mod and want to say thanks, you can buy me a coffee at "))
            .append(Component.literal("ko-fi.com/sampleauthor").withStyle(ChatFormatting.YELLOW))
            .append(Component.literal(". Enjoy this new journey!"));

    /**
     * Empty until init runs, so a render before init draws no text.
     */
    private List<FormattedCharSequence> lines = List.of();
    private int textTop;

    public ThankYouScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // Text starts one gap below the logo bottom that the parent reports.
        textTop = logoBottom() + TEXT_BUTTON_GAP;
        // The wrap width is divided by the scale so that the scaled lines fit the on-screen width.
        // A 640-wide window gives min(460, 461 - 24) = 437 pixels, wrapped at round(437 / 1.25) =
        // 350.
        lines = font.split(MESSAGE, Math.round(textWidthPx() / TEXT_SCALE));
        // The button goes one gap below the last text row. The next step then holds it at least 8
        // pixels above the bottom edge, even if that puts it over the text.
        int buttonY = textTop + lines.size() * lineStep() + TEXT_BUTTON_GAP;
        // Short windows have no room below a long text — the button wins over the art.
        buttonY = Math.min(buttonY, height - BUTTON_H - 8);

        addRenderableWidget(Button.builder(Component.literal("Enter the world"), b -> onClose())
                .bounds((width - BUTTON_W) / 2, buttonY, BUTTON_W, BUTTON_H).build());
    }

    private int textWidthPx() {
        return Math.min(MAX_TEXT_PX, Math.round(width * 0.72F) - 24);
    }

    private int lineStep() {
        // Row step in screen pixels, never below 1. With a 9-pixel font line, (9 + 2) * 1.25 =
        // 13.75, which rounds to 14.
        return Math.max(1, Math.round((font.lineHeight + 2) * TEXT_SCALE));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderKeyArt(g);
        renderLogo(g);

        int stepPx = lineStep();
        int blockH = lines.size() * stepPx;
        int widest = 0;
        for (FormattedCharSequence line : lines) {
            widest = Math.max(widest, font.width(line));
        }
        // The backdrop's half-width is half the widest line after scaling, plus 10 pixels of
        // padding, centred on the screen.
        int half = Math.round(widest * TEXT_SCALE) / 2 + 10;
        // Semi-transparent black, reaching 8 pixels above the text and 2 below it.
        g.fill(width / 2 - half, textTop - 8, width / 2 + half, textTop + blockH + 2, 0xB0000000);

        int y = textTop;
        for (FormattedCharSequence line : lines) {
            // Each line is drawn at the screen's horizontal centre, one scaled step below the
            // previous line.
            drawScaled(g, line, width / 2, y, TEXT_SCALE, 0xFFFFFFFF);
            y += stepPx;
        }

        // Called after the text, so whatever the parent draws here lands on top of it.
        super.render(g, mouseX, mouseY, partialTick);
    }

}
