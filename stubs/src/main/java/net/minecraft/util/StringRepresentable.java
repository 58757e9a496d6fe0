// Stand-in for Minecraft's net.minecraft.util.StringRepresentable, written from the mod's calls; not the game's code.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
