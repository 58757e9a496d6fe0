// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess, written from the mod's calls; not the game's code.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess implements BlockGetter {
    public abstract ChunkPos getPos();
    public abstract LevelChunkSection[] getSections();
    public LevelChunkSection getSection(int index) { return getSections()[index]; }
    /**
     * Ignored; the game flags the chunk unsaved.
     */
    public void setUnsaved(boolean unsaved) {}
}
