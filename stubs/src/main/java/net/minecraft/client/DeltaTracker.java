// Stand-in for Minecraft's net.minecraft.client.DeltaTracker, written from the mod's calls; not the game's code.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
    default float getGameTimeDeltaTicks() { return 1f; }
    default float getGameTimeDeltaPartialTick(boolean ignoreFrozen) { return 0f; }
    default float getRealtimeDeltaTicks() { return 1f; }
}
