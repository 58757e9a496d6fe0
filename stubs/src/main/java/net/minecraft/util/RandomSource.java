// Stand-in for Minecraft's net.minecraft.util.RandomSource, written from the mod's calls; not the game's code.
package net.minecraft.util;

import java.util.Random;

// java.util.Random inside, as the contract says.
public interface RandomSource {
    static RandomSource create() { return new Impl(new Random()); }
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }
    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default double triangle(double c, double w) { return c + w * (nextDouble() - nextDouble()); }

    final class Impl implements RandomSource {
        private final Random r;
        Impl(Random r) { this.r = r; }
        public RandomSource fork() { return create(r.nextLong()); }
        public void setSeed(long seed) { r.setSeed(seed); }
        public int nextInt() { return r.nextInt(); }
        public int nextInt(int bound) { return r.nextInt(bound); }
        public long nextLong() { return r.nextLong(); }
        public boolean nextBoolean() { return r.nextBoolean(); }
        public float nextFloat() { return r.nextFloat(); }
        public double nextDouble() { return r.nextDouble(); }
        public double nextGaussian() { return r.nextGaussian(); }
    }
}
