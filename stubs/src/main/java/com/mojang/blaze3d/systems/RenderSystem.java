// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static boolean isOnRenderThread() { return true; }
}
