// Stand-in for Minecraft's net.minecraft.network.syncher.SyncedDataHolder, written from the mod's calls; not the game's code.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
