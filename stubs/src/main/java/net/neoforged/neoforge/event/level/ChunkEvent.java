// Stand-in for NeoForge's net.neoforged.neoforge.event.level.ChunkEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final LevelChunk chunk;
    protected ChunkEvent(LevelChunk chunk) { super(chunk.getLevel()); this.chunk = chunk; }
    public LevelChunk getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        /**
         * newChunk is dropped; NeoForge returns it from isNewChunk.
         */
        public Load(LevelChunk chunk, boolean newChunk) { super(chunk); }
    }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk) { super(chunk); }
    }
}
