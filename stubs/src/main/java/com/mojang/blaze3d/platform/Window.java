// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * A fixed size here; the game's window reports its own.
     */
    private int width = 427, height = 240;
    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }
}
