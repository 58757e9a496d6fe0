// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimensionType(boolean hasFixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural, int minY, int height, int logicalHeight) {
    public static final DimensionType OVERWORLD = new DimensionType(false, true, false, false, true, -64, 384, 384);
    public static final DimensionType NETHER = new DimensionType(true, false, true, true, false, 0, 256, 128);
    public static final DimensionType END = new DimensionType(true, false, false, false, false, 0, 256, 256);

    /** Stand-in: nether and end have their own types; every other dimension is shaped like the overworld. */
    public static DimensionType forDimension(ResourceKey<Level> key) {
        return key == Level.NETHER ? NETHER : key == Level.END ? END : OVERWORLD;
    }
}
