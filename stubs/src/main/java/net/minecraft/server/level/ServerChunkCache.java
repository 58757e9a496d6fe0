// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache, written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }
    @Nullable public LevelChunk getChunkNow(int x, int z) { return level.loadedChunk(x, z); }
}
