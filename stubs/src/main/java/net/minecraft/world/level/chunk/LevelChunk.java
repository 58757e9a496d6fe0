// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written from the mod's calls; not the game's code.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in: a 16-wide column view of the level's block storage.
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[level.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(this, level.getMinSection() + i);
    }

    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    public int getHeight() { return level.getHeight(); }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    // A chunk answers by the position's offset within itself, wherever the position lies.
    public BlockState getBlockState(BlockPos p) { return level.getBlockState(new BlockPos(pos.getMinBlockX() + (p.getX() & 15), p.getY(), pos.getMinBlockZ() + (p.getZ() & 15))); }
    @Nullable public BlockEntity getBlockEntity(BlockPos p) { return level.getBlockEntity(p); }
    @Nullable public BlockState setBlockState(BlockPos p, BlockState state, boolean isMoving) {
        BlockState old = level.getBlockState(p);
        return level.setBlock(p, state, isMoving ? 64 | 2 : 2) ? old : null;
    }
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        // Builds a new map on each call, unlike Minecraft, which returns the chunk's own map, so
        // changes to the result never reach the level.
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockEntity be : level.standinBlockEntities().values()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == pos.x && p.getZ() >> 4 == pos.z) out.put(p, be);
        }
        return out;
    }
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        int i = level.getSectionIndex(qy << 2);
        if (i < 0 || i >= sections.length) return level.getBiome(new BlockPos(qx << 2, qy << 2, qz << 2));
        // Every biome cell starts null in this stub, so an unset cell falls back to the level's
        // getBiome; Minecraft's sections hold a biome for every cell.
        Holder<Biome> b = sections[i].getBiomes().get(qx & 3, qy & 3, qz & 3);
        return b != null ? b : level.getBiome(new BlockPos(qx << 2, qy << 2, qz << 2));
    }
}
