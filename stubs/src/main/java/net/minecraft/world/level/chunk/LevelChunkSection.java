// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection, written from the mod's calls; not the game's code.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in: a 16x16x16 view of the level's block storage; biomes kept per 4x4x4 cell.
public class LevelChunkSection {
    private final LevelChunk chunk;
    private final int sectionY;
    private final PalettedContainer<Holder<Biome>> biomes = new PalettedContainer<>();

    LevelChunkSection(LevelChunk chunk, int sectionY) { this.chunk = chunk; this.sectionY = sectionY; }

    private BlockPos at(int x, int y, int z) { return new BlockPos(chunk.getPos().getMinBlockX() + x, (sectionY << 4) + y, chunk.getPos().getMinBlockZ() + z); }
    public BlockState getBlockState(int x, int y, int z) { return chunk.getBlockState(at(x, y, z)); }
    public boolean hasOnlyAir() {
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
            if (!getBlockState(x, y, z).isAir()) return false;
        return true;
    }
    /**
     * Always true here; the game checks the palette and may say false.
     */
    public boolean maybeHas(Predicate<BlockState> p) { return true; }
    public PalettedContainer<Holder<Biome>> getBiomes() { return biomes; }
}
