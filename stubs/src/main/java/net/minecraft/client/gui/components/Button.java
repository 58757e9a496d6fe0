// Stand-in for Minecraft's net.minecraft.client.gui.components.Button, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * renderWidget draws nothing in this stub, whereas Minecraft's Button paints its background and
 * label.
 */
public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }
    protected final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) { super(x, y, w, h, message); this.onPress = onPress; }
    protected Button(Builder b) { this(b.x, b.y, b.width, b.height, b.message, b.onPress); if (b.tooltip != null) setTooltip(b.tooltip); }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void onPress() { onPress.onPress(this); }
    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {}

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x, y, width = 150, height = 20;
        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder size(int w, int h) { width = w; height = h; return this; }
        public Builder bounds(int x, int y, int w, int h) { return pos(x, y).size(w, h); }
        public Button build() { return new Button(this); }
    }
}
