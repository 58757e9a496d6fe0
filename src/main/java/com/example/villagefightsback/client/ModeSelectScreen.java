package com.example.villagefightsback.client;

import com.example.villagefightsback.WorldMode;
import com.example.villagefightsback.network.ChooseModePacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Full-screen picker for the game modes. No background dim — the key art
 *  shows through at full saturation. */
public class ModeSelectScreen extends ModeArtScreen {
    private static final int BUTTON_W = 260, BUTTON_H = 20, BUTTON_GAP = 6;

    /** Only the first pick counts — a second pick is ignored. */
    private boolean answered;

    /** Layout computed in init() so it tracks whatever GUI scale the player runs. */
    private int questionY, contentY;

    public ModeSelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // init runs again when the window resizes, so positions are recomputed and buttons rebuilt
        // each time. The answered flag is not reset.
        questionY = logoBottom() + 12;   // question under the key-art title
        contentY = questionY + 26;       // mode buttons beneath it

        int x = (this.width - BUTTON_W) / 2;
        int y = contentY;
        // There is one button per WorldMode, in declaration order, each 26 pixels below the last
        // (20 high plus a 6 gap).
        for (WorldMode mode : WorldMode.values()) {
            addRenderableWidget(Button.builder(Component.literal(mode.title()), b -> choose(mode))
                    .bounds(x, y, BUTTON_W, BUTTON_H).build());
            y += BUTTON_H + BUTTON_GAP;
        }
    }

    private void choose(WorldMode mode) {
        // Without this guard, a second click before the screen switch would send a second
        // ChooseModePacket.
        if (answered) return;
        answered = true;
        // Every mode continues into the difficulty picker.
        PacketDistributor.sendToServer(new ChooseModePacket(mode.id()));
        // The packet is sent before leaving, so the choice reaches the server even though this
        // screen is discarded.
        minecraft.setScreen(new DifficultySelectScreen());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderKeyArt(g);
        renderLogo(g);

        drawScaled(g, Component.literal("Which Game Mode?").withStyle(ChatFormatting.WHITE),
                this.width / 2, questionY, 1.5F, 0xFFFFFFFF);

        // super.render runs last, so the buttons draw over the art and logo.
        super.render(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; } // forced choice — no escaping out

}
