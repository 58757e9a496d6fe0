package com.example.villagefightsback;

/**
 * Seed-derived chunk columns in Limbo that mirror a twin dimension (the overworld or the
 * Nether). The central 3×3 chunks never drift.
 */
public final class LimboDrift {
    private LimboDrift() {
    }

    public enum Type { NONE, OVERWORLD, NETHER }

    /** Chance a column mirrors the OVERWORLD (~2%). */
    public static double overworldChance = 0.02;

    /** Chance a column mirrors the NETHER (~1%). */
    public static double netherChance = 0.01;

    /** Which twin this column mirrors: a deterministic hash of the seed and column.
     * NONE inside the central 3×3 chunks. */
    public static Type type(long seed, int cx, int cz) {
        // Chunks -1..1 never drift; they contain the cube, which lies in chunks -1..0.
        if (Math.abs(cx) <= 1 && Math.abs(cz) <= 1) {
            return Type.NONE;
        }
        // Multiplication binds tighter than ^, so cx and cz are scaled as longs before mixing; the
        // same seed and column always give the same result.
        long h = seed ^ 0xD1FF5EED12345678L ^ cx * 0x9E3779B97F4A7C15L
                ^ cz * 0xC2B2AE3D27D4EB4FL;
        // SplitMix64 finalizer: spreads the combined bits across the whole word.
        h ^= h >>> 30;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        // The top 53 bits scaled by 2^-53 give a double in [0, 1).
        double r = (h >>> 11) * 0x1.0p-53;
        if (r < overworldChance) {
            return Type.OVERWORLD;
        }
        // Thresholds are cumulative: r below 0.02 is OVERWORLD, 0.02 up to 0.03 is NETHER. The
        // chances are mutable statics, so changing them re-classifies columns.
        if (r < overworldChance + netherChance) {
            return Type.NETHER;
        }
        return Type.NONE;
    }

    /** The twin dimension a column mirrors. */
    public static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> twinDimension(
            Type t) {
        // NONE falls through to the overworld.
        return t == Type.NETHER ? net.minecraft.world.level.Level.NETHER
                : net.minecraft.world.level.Level.OVERWORLD;
    }

    /** The twin-world chunk that Limbo column (cx, cz) mirrors; Nether columns map
     * eight-to-one onto Nether chunks. */
    public static net.minecraft.world.level.ChunkPos twinChunk(Type t, int cx, int cz) {
        // >> 3 floors, so negatives group correctly: cx 0..7 gives 0, 8 gives 1, -1..-8 gives -1.
        // 64 Limbo columns share one Nether chunk.
        return t == Type.NETHER
                ? new net.minecraft.world.level.ChunkPos(cx >> 3, cz >> 3)
                : new net.minecraft.world.level.ChunkPos(cx, cz);
    }

    /**
     * Copies one 16×16×16 section from the twin chunk into the Limbo column: blocks and
     * biomes. Nether blocks outside heights 0..255 become air. {@code sectionIndex} is the
     * index in the column's section array.
     */
    public static void copySection(net.minecraft.server.level.ServerLevel limbo,
                                   net.minecraft.world.level.chunk.LevelChunk limboChunk,
                                   net.minecraft.world.level.chunk.LevelChunk twinChunk,
                                   Type type, int sectionIndex) {
        // Example: a minimum build height of -64 and sectionIndex 4 give baseY 0.
        int baseY = limbo.getMinBuildHeight() + sectionIndex * 16;
        boolean nether = type == Type.NETHER;
        net.minecraft.core.BlockPos.MutableBlockPos tp =
                new net.minecraft.core.BlockPos.MutableBlockPos();
        net.minecraft.core.BlockPos.MutableBlockPos lp =
                new net.minecraft.core.BlockPos.MutableBlockPos();
        net.minecraft.world.level.block.state.BlockState air =
                net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        int minX = limboChunk.getPos().getMinBlockX();
        int minZ = limboChunk.getPos().getMinBlockZ();
        for (int y = 0; y < 16; y++) {
            int wy = baseY + y;
            // With a -64 minimum, sections 0..3 of a Nether column lie wholly below 0 and are
            // filled with air.
            boolean inTwin = !nether || (wy >= 0 && wy < 256);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int wx = minX + x;
                    int wz = minZ + z;
                    // LevelChunk indexes blocks by the low four bits of x and z, so Limbo world
                    // coordinates read the matching offset in the twin chunk.
                    net.minecraft.world.level.block.state.BlockState st = inTwin
                            ? twinChunk.getBlockState(tp.set(wx, wy, wz)) : air;
                    limboChunk.setBlockState(lp.set(wx, wy, wz), st, false);
                }
            }
        }
        // Mirror the 4×4×4 biome cells too, clamping Nether sample heights.
        net.minecraft.world.level.chunk.LevelChunkSection ls =
                limboChunk.getSection(sectionIndex);
        if (ls == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        net.minecraft.world.level.chunk.PalettedContainer<
                net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> biomes =
                (net.minecraft.world.level.chunk.PalettedContainer<
                        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>>) ls.getBiomes();
        // Quart coordinates are block / 4: chunk x << 2 is the chunk's first biome cell.
        int qx0 = twinChunk.getPos().x << 2;
        int qz0 = twinChunk.getPos().z << 2;
        int qy0 = baseY >> 2;
        for (int by = 0; by < 4; by++) {
            // Nether heights 0..255 hold 64 biome cells, so sample heights are clamped to 0..63.
            int qy = nether
                    ? Math.max(0, Math.min(63, qy0 + by))
                    : qy0 + by;
            for (int bx = 0; bx < 4; bx++) {
                for (int bz = 0; bz < 4; bz++) {
                    var biome = twinChunk.getNoiseBiome(qx0 + bx, qy, qz0 + bz);
                    biomes.getAndSet(bx, by, bz, biome);
                }
            }
        }
    }

    /**
     * Copies the twin chunk's block-entity data into block entities of the same type at the
     * same in-chunk offsets in the Limbo column.
     */
    public static void copyBlockEntities(net.minecraft.server.level.ServerLevel limbo,
                                         net.minecraft.world.level.chunk.LevelChunk limboChunk,
                                         net.minecraft.world.level.chunk.LevelChunk twinChunk) {
        var limboChunkPos = limboChunk.getPos();
        for (java.util.Map.Entry<net.minecraft.core.BlockPos,
                net.minecraft.world.level.block.entity.BlockEntity> e :
                twinChunk.getBlockEntities().entrySet()) {
            net.minecraft.core.BlockPos tpos = e.getKey();
            net.minecraft.world.level.block.entity.BlockEntity tbe = e.getValue();
            // & 15 keeps the in-chunk offset, also for negatives: x -1 gives 15. Height is kept.
            net.minecraft.core.BlockPos lpos = new net.minecraft.core.BlockPos(
                    limboChunkPos.getMinBlockX() + (tpos.getX() & 15),
                    tpos.getY(),
                    limboChunkPos.getMinBlockZ() + (tpos.getZ() & 15));
            net.minecraft.world.level.block.entity.BlockEntity lbe =
                    limboChunk.getBlockEntity(lpos);
            // Only existing block entities of the same type are filled; none are created, so the
            // matching blocks must already be in place.
            if (lbe != null && lbe.getType() == tbe.getType()) {
                net.minecraft.core.RegistryAccess ra = limbo.registryAccess();
                lbe.loadWithComponents(tbe.saveWithoutMetadata(ra), ra);
            }
        }
    }

    /** Where a Limbo position lands in the twin chunk: same in-chunk offset. */
    public static net.minecraft.core.BlockPos toTwinBlock(
            net.minecraft.world.level.ChunkPos twinChunkPos,
            net.minecraft.core.BlockPos limboPos) {
        return new net.minecraft.core.BlockPos(
                twinChunkPos.getMinBlockX() + (limboPos.getX() & 15),
                limboPos.getY(),
                twinChunkPos.getMinBlockZ() + (limboPos.getZ() & 15));
    }

    /** Where a twin-world position lands in the Limbo chunk: same in-chunk offset. */
    public static net.minecraft.core.BlockPos toLimboBlock(
            net.minecraft.world.level.ChunkPos limboChunkPos,
            net.minecraft.core.BlockPos twinPos) {
        return new net.minecraft.core.BlockPos(
                limboChunkPos.getMinBlockX() + (twinPos.getX() & 15),
                twinPos.getY(),
                limboChunkPos.getMinBlockZ() + (twinPos.getZ() & 15));
    }

    /** Marks a patched chunk unsaved and resends it to players within view distance. */
    public static void resend(net.minecraft.server.level.ServerLevel limbo,
                              net.minecraft.world.level.chunk.LevelChunk chunk) {
        chunk.setUnsaved(true);
        var pkt = new net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket(
                chunk, limbo.getLightEngine(), null, null);
        // One chunk beyond the view distance, measured as the larger of the x and z chunk gaps.
        int viewDist = limbo.getServer().getPlayerList().getViewDistance() + 1;
        var cp = chunk.getPos();
        for (net.minecraft.server.level.ServerPlayer p : limbo.players()) {
            var pp = p.chunkPosition();
            if (Math.max(Math.abs(pp.x - cp.x), Math.abs(pp.z - cp.z)) <= viewDist) {
                p.connection.send(pkt);
            }
        }
    }

    /** The twin-world position for a Limbo position; returned unchanged. */
    public static net.minecraft.core.BlockPos twinBlock(Type t,
                                                        net.minecraft.core.BlockPos limboPos) {
        return limboPos;
    }
}
