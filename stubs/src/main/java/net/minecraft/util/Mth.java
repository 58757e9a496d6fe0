// Stand-in for Minecraft's net.minecraft.util.Mth, written from the mod's calls; not the game's code.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI, HALF_PI = PI / 2, TWO_PI = PI * 2, DEG_TO_RAD = PI / 180, RAD_TO_DEG = 180 / PI, SQRT_OF_TWO = (float) Math.sqrt(2);
    private Mth() {}
    public static float sin(float f) { return (float) Math.sin(f); }
    public static float cos(float f) { return (float) Math.cos(f); }
    public static float sin(double f) { return (float) Math.sin(f); }
    public static float cos(double f) { return (float) Math.cos(f); }
    public static float sqrt(float f) { return (float) Math.sqrt(f); }
    public static int floor(float f) { return (int) Math.floor(f); }
    public static int floor(double d) { return (int) Math.floor(d); }
    public static long lfloor(double d) { return (long) Math.floor(d); }
    public static int ceil(float f) { return (int) Math.ceil(f); }
    public static int ceil(double d) { return (int) Math.ceil(d); }
    public static float abs(float f) { return Math.abs(f); }
    public static int abs(int i) { return Math.abs(i); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static long clamp(long v, long lo, long hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
    public static int wrapDegrees(int d) { int r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static float wrapDegrees(float d) { float r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static double wrapDegrees(double d) { double r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static int sign(double d) { return d == 0 ? 0 : d > 0 ? 1 : -1; }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static int nextInt(RandomSource r, int lo, int hi) { return lo >= hi ? lo : r.nextInt(hi - lo + 1) + lo; }
    public static float nextFloat(RandomSource r, float lo, float hi) { return lo >= hi ? lo : r.nextFloat() * (hi - lo) + lo; }
    public static double nextDouble(RandomSource r, double lo, double hi) { return lo >= hi ? lo : r.nextDouble() * (hi - lo) + lo; }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int color(float r, float g, float b) { return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255); }
    public static long getSeed(int x, int y, int z) { long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y; l = l * l * 42317861L + l * 11L; return l >> 16; }
    public static float frac(float f) { return f - floor(f); }
    public static double frac(double d) { return d - lfloor(d); }
}
