// Stand-in for Minecraft's net.minecraft.world.Container, written from the mod's calls; not the game's code.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    ItemStack removeItem(int slot, int amount);
    void setItem(int slot, ItemStack stack);
    /**
     * A no-op default here, where the game's interface leaves setChanged abstract.
     */
    default void setChanged() {}
    void clearContent();
    default int getMaxStackSize() { return 64; }
    default void startOpen(Player player) {}
    default void stopOpen(Player player) {}
    default int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }
}
