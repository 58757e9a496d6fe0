// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance, written from the mod's calls; not the game's code.
package net.minecraft.world;

// Stand-in: regional difficulty grows with the base difficulty and with the world's day count (capped), no chunk history.
public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        float days = Math.min(1f, Math.max(0f, (dayTime - 72000f) / 1440000f));
        this.effective = base == Difficulty.PEACEFUL ? 0f : (0.75f + days * 0.25f + moonBrightness * 0.25f) * (base == Difficulty.EASY ? 0.5f : base == Difficulty.HARD ? 1.5f : 1f);
    }
}
