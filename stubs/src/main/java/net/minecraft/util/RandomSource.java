// Stand-in for Minecraft's net.minecraft.util.RandomSource, written from the mod's calls; not the game's code.
package net.minecraft.util;

import java.util.Random;

// java.util.Random inside, as the contract says.
public interface RandomSource {
    static RandomSource create() { return new Impl(new Random()); }
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default double triangle(double c, double w) { return c + w * (nextDouble() - nextDouble()); }

    /**
     * Unlike the game's seeded source, which throws when used from two threads at once, Impl adds
     * no thread check.
     */
    final class Impl implements RandomSource {
        private final Random r;
        Impl(Random r) { this.r = r; }
        public int nextInt(int bound) { return r.nextInt(bound); }
        public long nextLong() { return r.nextLong(); }
        public boolean nextBoolean() { return r.nextBoolean(); }
        public float nextFloat() { return r.nextFloat(); }
        public double nextDouble() { return r.nextDouble(); }
        public double nextGaussian() { return r.nextGaussian(); }
    }
}
