// Stand-in for Minecraft's net.minecraft.client.DeltaTracker, written from the mod's calls; not the game's code.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
