// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Keeps a screen's size and widgets, cleared by init before the subclass adds its own; render and
 * keys walk them.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    public final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<? extends GuiEventListener> children() { return children; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        init();
    }
    protected void init() {}

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { renderables.add(widget); children.add(widget); return widget; }

    /** The background first, then the widgets. */
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderBackground(g, mouseX, mouseY, partial);
        for (Renderable r : new ArrayList<>(renderables)) r.render(g, mouseX, mouseY, partial);
    }
    /** Blurs the world, then dims the whole screen with the menu background (recorded in DRAWN as GuiGraphics.MENU_BACKGROUND). */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) { renderBlurredBackground(partial); GuiGraphics.DRAWN.add(GuiGraphics.MENU_BACKGROUND); }
    protected void renderBlurredBackground(float partial) {}
    public void tick() {}
    public boolean isPauseScreen() { return true; }
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public void removed() {}
    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (key == 256 && shouldCloseOnEsc()) { onClose(); return true; }
        // Unlike the game, which passes keys only to the focused child, this tries each child
        // until one handles it.
        for (GuiEventListener c : new ArrayList<>(children)) if (c.keyPressed(key, scan, mods)) return true;
        return false;
    }
}
