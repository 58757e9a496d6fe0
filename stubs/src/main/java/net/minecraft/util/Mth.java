// Stand-in for Minecraft's net.minecraft.util.Mth, written from the mod's calls; not the game's code.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI, DEG_TO_RAD = PI / 180, RAD_TO_DEG = 180 / PI;
    private Mth() {}
    /**
     * Exact Math.sin; the game's Mth.sin reads a 65536-entry table, so values can differ slightly.
     */
    public static float sin(float f) { return (float) Math.sin(f); }
    public static float cos(float f) { return (float) Math.cos(f); }
    public static int floor(float f) { return (int) Math.floor(f); }
    public static int floor(double d) { return (int) Math.floor(d); }
    public static int ceil(float f) { return (int) Math.ceil(f); }
    public static int ceil(double d) { return (int) Math.ceil(d); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static float wrapDegrees(float d) { float r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
