// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int key, int scan, int mods) { return false; }
}
