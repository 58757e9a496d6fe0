// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_WHITE_U = 0, RED_OVERLAY_V = 3, WHITE_OVERLAY_V = 10;
    public static final int NO_OVERLAY = pack(NO_WHITE_U, WHITE_OVERLAY_V);
    public static int pack(int u, int v) { return u | v << 16; }
    public static int u(float u) { return (int) (u * 15f); }
    public static int v(boolean hurt) { return hurt ? RED_OVERLAY_V : WHITE_OVERLAY_V; }
}
