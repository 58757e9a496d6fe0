// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounter, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

public class NbtAccounter {
    /**
     * Counts nothing and sets no limit.
     */
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
