// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.ChestType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

/** A single chest, or the left or right half of a double chest. */
public enum ChestType implements StringRepresentable {
    SINGLE("single"), LEFT("left"), RIGHT("right");
    private final String name;
    ChestType(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }
    @Override public String toString() { return name; }
}
