// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    /**
     * Does nothing here; the game sets GL blend state.
     */
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    // Stand-in: the colour set is kept so it can be read back (as the game's getShaderColor does).
    public static void setShaderColor(float r, float g, float b, float a) { SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a; }
    public static float[] getShaderColor() { return SHADER_COLOR; }
}
