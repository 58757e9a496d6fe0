// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from the mod's calls; not the game's code.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// Stand-in: one plain biome per dimension (plains, nether wastes, the end), no climate data.
public class Biome {
    private static final Holder<Biome> PLAINS = Holder.direct(new Biome()), NETHER = Holder.direct(new Biome()), END = Holder.direct(new Biome());

    public static Holder<Biome> forDimension(ResourceKey<Level> key) { return key == Level.NETHER ? NETHER : key == Level.END ? END : PLAINS; }
}
