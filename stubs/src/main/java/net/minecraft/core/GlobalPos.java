// Stand-in for Minecraft's net.minecraft.core.GlobalPos, written from the mod's calls; not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos.immutable()); }
    @Override public String toString() { return dimension + " " + pos; }
}
