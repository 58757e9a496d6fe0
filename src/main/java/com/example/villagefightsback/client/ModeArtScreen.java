package com.example.villagefightsback.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Shared key-art backdrop: a full-bleed, aspect-preserving art image and the
 *  title logo for the setup screens. */
public abstract class ModeArtScreen extends Screen {
    protected static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
            "thevillagefightsback", "textures/gui/mode_select_bg.png");
    protected static final ResourceLocation LOGO = ResourceLocation.fromNamespaceAndPath(
            "thevillagefightsback", "textures/gui/mode_select_title.png");

    /**
     * These must match the texture files' pixel sizes, because blit uses them as both the UV
     * region and the texture size.
     */
    protected static final int BG_W = 1280, BG_H = 755;
    protected static final int LOGO_W = 1276, LOGO_H = 313;

    protected ModeArtScreen(Component title) { super(title); }

    /** Scale that fits the whole logo art in view, whatever the window size. */
    protected float logoScale() {
        // For a 480x270 GUI, byWidth ≈ 345.6/1276 ≈ 0.271 and byHeight ≈ 70.2/313 ≈ 0.224, giving
        // 0.224. The cap at 1 means the logo is never upscaled.
        float byWidth = (this.width * 0.72F) / LOGO_W;
        float byHeight = (this.height * 0.26F) / LOGO_H;
        return Math.min(1.0F, Math.min(byWidth, byHeight));
    }

    /**
     * The logo sits 6% down from the top, but never closer than 4 pixels.
     */
    protected int logoY() { return Math.max(4, Math.round(this.height * 0.06F)); }
    /**
     * Subclasses lay out beneath this value, so it must use the same scale as renderLogo.
     */
    protected int logoBottom() { return logoY() + Math.round(LOGO_H * logoScale()); }

    /** No dim, no blur: subclasses draw the key art themselves. */
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partial) { }

    protected void renderKeyArt(GuiGraphics g) {
        // Scale the art to COVER the window while keeping its aspect ratio; the overflow is cropped
        // equally on both sides so the art stays centred at any GUI scale.
        float s = Math.max(this.width / (float) BG_W, this.height / (float) BG_H);
        int drawW = Math.round(BG_W * s);
        int drawH = Math.round(BG_H * s);
        g.blit(BG, (this.width - drawW) / 2, (this.height - drawH) / 2, drawW, drawH,
                0.0F, 0.0F, BG_W, BG_H, BG_W, BG_H);
    }

    protected void renderLogo(GuiGraphics g) {
        float s = logoScale();
        int lw = Math.round(LOGO_W * s);
        int lh = Math.round(LOGO_H * s);
        // Blending lets the logo's transparent pixels show the art beneath.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(LOGO, (this.width - lw) / 2, logoY(), lw, lh,
                0.0F, 0.0F, LOGO_W, LOGO_H, LOGO_W, LOGO_H);
    }

    /** Draws text centred at centerX, scaled by s; the coordinates are divided by s
     *  so the text lands at the given screen position. */
    protected void drawScaled(GuiGraphics g, Component text, int centerX, int y, float s, int color) {
        g.pose().pushPose();
        g.pose().scale(s, s, 1.0F);
        // font.width is in unscaled units, so it is subtracted after the division, inside the
        // scaled frame.
        g.drawString(font, text, Math.round(centerX / s) - font.width(text) / 2,
                Math.round(y / s), color, true);
        g.pose().popPose();
    }

    protected void drawScaled(GuiGraphics g, FormattedCharSequence line,
                              int centerX, int y, float s, int color) {
        g.pose().pushPose();
        g.pose().scale(s, s, 1.0F);
        g.drawString(font, line, Math.round(centerX / s) - font.width(line) / 2,
                Math.round(y / s), color, true);
        g.pose().popPose();
    }

    /** The setup screens don't pause the game. */
    @Override
    public boolean isPauseScreen() { return false; }
}
