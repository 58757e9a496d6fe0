// Stand-in for Minecraft's net.minecraft.Util, written from the mod's calls; not the game's code.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class Util {
    public static final long NANOS_PER_MILLI = 1000000L;
    private Util() {}
    public static long getMillis() { return getNanos() / NANOS_PER_MILLI; }
    public static long getNanos() { return System.nanoTime(); }
}
