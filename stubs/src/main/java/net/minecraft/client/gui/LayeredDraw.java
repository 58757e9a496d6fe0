// Stand-in for Minecraft's net.minecraft.client.gui.LayeredDraw, written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer { void render(GuiGraphics g, DeltaTracker delta); }
}
