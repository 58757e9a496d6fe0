// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * The constructor drops x, y, width and height, and setTooltip does nothing in this stub;
 * Minecraft keeps both.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private Component message;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.message = message;
    }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip t) {}
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partial) { if (visible) renderWidget(g, mouseX, mouseY, partial); }
    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial);
}
