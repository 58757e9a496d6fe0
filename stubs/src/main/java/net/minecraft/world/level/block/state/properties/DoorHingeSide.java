// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoorHingeSide, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoorHingeSide implements StringRepresentable {
    LEFT, RIGHT;
    /**
     * With no toString, this gives LEFT or RIGHT, unlike the game's serialized name.
     */
    @Override public String getSerializedName() { return this == LEFT ? "left" : "right"; }
}
