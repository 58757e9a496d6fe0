// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance, written from the mod's calls; not the game's code.
package net.minecraft.world;

// Stand-in: regional difficulty grows with the base difficulty and with the world's day count (capped), no chunk history.
public class DifficultyInstance {

    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        // Computed then discarded; the game stores an effective difficulty.
        float days = Math.min(1f, Math.max(0f, (dayTime - 72000f) / 1440000f));
    }
}
