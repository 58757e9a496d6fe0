// Stand-in for Minecraft's net.minecraft.world.level.chunk.PalettedContainer, written from the mod's calls; not the game's code.
package net.minecraft.world.level.chunk;

// Stand-in: a plain 4x4x4 array (the biome cells of a section).
public class PalettedContainer<T> {
    /**
     * Cells start null; the game's never do.
     */
    private final Object[] values = new Object[64];

    @SuppressWarnings("unchecked")
    public T get(int x, int y, int z) { return (T) values[(y & 3) << 4 | (z & 3) << 2 | (x & 3)]; }
    public T getAndSet(int x, int y, int z, T v) { T old = get(x, y, z); values[(y & 3) << 4 | (z & 3) << 2 | (x & 3)] = v; return old; }
}
