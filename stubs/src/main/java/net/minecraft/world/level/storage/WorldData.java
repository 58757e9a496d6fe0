// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

// Stand-in: a plain holder of the world's settings (the game's is an interface with a primary implementation).
public class WorldData {
    private Difficulty difficulty = Difficulty.NORMAL;
    /**
     * A fixed seed here; the game's comes from the world's settings.
     */
    private long seed = 20240613L;

    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    public long getSeed() { return seed; }
    public void setSeed(long s) { seed = s; }
}
