package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Deterministic, seed-based worldgen for the rare forgotten Gravel Cube in
 * the Limbo void: a hollow box of fake bedrock at a seeded place and size,
 * its exterior dotted with forgotten glowstone, with a {@link LimboNest} in
 * larger cubes. {@link #cubeForChunk} derives the cube from the seed alone.
 */
public final class LimboCubes {
    /** 1-in-N eligible chunks hold a cube. */
    private static final int RARITY = 9;
    private static final int MIN_SIZE = 5;
    private static final int MAX_SIZE = 15;
    private static final int MIN_Y = 24, MAX_Y = 232;
    private static final float GLOWSTONE_CHANCE = 0.15f;

    private LimboCubes() {}

    /** One cube: the minimum corner and edge size of the hollow box. */
    public record Cube(int x0, int y0, int z0, int size) {
        public int center(int origin) {
            // Gives the exact middle only for odd sizes. Size 7 gives origin+3 (range 0..6), while
            // size 8 gives origin+4.
            return origin + size / 2;
        }

        /** Only cubes of size 7 or more hold a nest. */
        public boolean hasNest() {
            return size >= 7;
        }
    }

    private static RandomSource chunkRandom(long seed, int cx, int cz) {
        // The multiply-and-xorshift mix makes neighbouring chunks get unrelated streams. The
        // result depends only on seed, cx and cz.
        long h = seed ^ (cx * 0x9E3779B97F4A7C15L) ^ (cz * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        return RandomSource.create(h);
    }

    /** The cube in a chunk, or null. Chunks in the 3x3 area around the
     *  origin and chunks with drift never hold one. */
    public static Cube cubeForChunk(long seed, int cx, int cz) {
        // Keeps the 3x3 chunks around the origin clear.
        if (Math.abs(cx) <= 1 && Math.abs(cz) <= 1) return null;
        if (LimboDrift.type(seed, cx, cz) != LimboDrift.Type.NONE) return null;
        RandomSource r = chunkRandom(seed, cx, cz);
        // Cube layout depends on the exact order and count of draws below. Changing either changes
        // every cube for existing seeds.
        if (r.nextInt(RARITY) != 0) return null;
        // Size ranges from 5 to 15 inclusive.
        int size = MIN_SIZE + r.nextInt(MAX_SIZE - MIN_SIZE + 1);
        // ox ranges over [0, 16-size), so the cube stays inside its chunk. Size 15 forces ox = 0
        // and spans local 0..14.
        int ox = r.nextInt(Math.max(1, 16 - size));
        int oz = r.nextInt(Math.max(1, 16 - size));
        // Shifting by 4 gives the chunk's minimum block coordinate, and this also holds for
        // negative chunks.
        int x0 = (cx << 4) + ox, z0 = (cz << 4) + oz;
        // y0 ranges over [24, 232-size). With size 15, y0 is at most 216 and the top is at most
        // 230.
        int y0 = MIN_Y + r.nextInt(MAX_Y - MIN_Y - size);
        return new Cube(x0, y0, z0, size);
    }

    /** Places the cube: fake-bedrock shell, cleared interior, forgotten
     *  glowstone encrustation, and (large cubes) the nest. */
    public static void build(ServerLevel level, Cube c) {
        BlockState bedrock = ModBlocks.FAKE_BEDROCK.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        // Seeded from the position, so a rebuild of the same cube gives the same glowstone.
        RandomSource r = RandomSource.create(c.x0 * 0x20707L ^ c.y0 * 0x1EEFL
                ^ c.z0 * 0x9E37L);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int x1 = c.x0 + c.size - 1, y1 = c.y0 + c.size - 1, z1 = c.z0 + c.size - 1;
        // Shell of fake bedrock, hollow air interior.
        for (int x = c.x0; x <= x1; x++)
            for (int y = c.y0; y <= y1; y++)
                for (int z = c.z0; z <= z1; z++) {
                    boolean shell = x == c.x0 || x == x1 || y == c.y0 || y == y1
                            || z == c.z0 || z == z1;
                    // Flag 2 sends the change to clients without neighbour updates.
                    level.setBlock(m.set(x, y, z), shell ? bedrock : air, 2);
                }
        encrustExterior(level, c, x1, y1, z1, r, m);
        // The nest goes in after the interior is cleared, so the clearing pass cannot erase it.
        if (c.hasNest()) LimboNest.placeInCubeCenter(level, c);
    }

    /** ~15% of the air blocks next to the outer faces become forgotten glowstone. */
    private static void encrustExterior(ServerLevel level, Cube c, int x1, int y1, int z1,
            RandomSource r, BlockPos.MutableBlockPos m) {
        BlockState glow = ModBlocks.FORGOTTEN_GLOWSTONE.get().defaultBlockState();
        // Only the six faces are covered. Blocks diagonal to the cube's edges and corners never
        // get glowstone.
        for (int x = c.x0(); x <= x1; x++)
            for (int y = c.y0(); y <= y1; y++) {
                tryGlow(level, m, x, y, c.z0() - 1, glow, r);
                tryGlow(level, m, x, y, z1 + 1, glow, r);
            }
        for (int x = c.x0(); x <= x1; x++)
            for (int z = c.z0(); z <= z1; z++) {
                tryGlow(level, m, x, c.y0() - 1, z, glow, r);
                tryGlow(level, m, x, y1 + 1, z, glow, r);
            }
        for (int y = c.y0(); y <= y1; y++)
            for (int z = c.z0(); z <= z1; z++) {
                tryGlow(level, m, c.x0() - 1, y, z, glow, r);
                tryGlow(level, m, x1 + 1, y, z, glow, r);
            }
    }

    private static void tryGlow(ServerLevel level, BlockPos.MutableBlockPos m,
            int x, int y, int z, BlockState glow, RandomSource r) {
        // The draw happens before the air check. The number of draws per cube is therefore fixed,
        // and the pattern does not shift with what surrounds the cube.
        if (r.nextFloat() >= GLOWSTONE_CHANCE) return;
        // Only air is replaced, so existing blocks are never overwritten.
        if (level.getBlockState(m.set(x, y, z)).isAir()) level.setBlock(m, glow, 2);
    }
}
