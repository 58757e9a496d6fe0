// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
}
