// Stand-in for Minecraft's net.minecraft.world.item.DyeColor, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    RED(0xB02E26), BLACK(0x1D1D21);


    /**
     * Unlike the game, the color is discarded.
     */
    DyeColor(int color) { }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
}
