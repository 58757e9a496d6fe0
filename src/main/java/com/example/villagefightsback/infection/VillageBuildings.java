package com.example.villagefightsback.infection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Registers protection for a whole village as one zone per structure piece.
 * Pieces shorter than {@link #MIN_BUILDING_HEIGHT} are skipped.
 */
public final class VillageBuildings {
    /** Y span under which a piece is not treated as a building. */
    private static final int MIN_BUILDING_HEIGHT = 4;

    private VillageBuildings() {
    }

    /**
     * Protect every building-sized piece of the village at {@code center}.
     * Falls back to the first valid village start in the chunk containing
     * {@code center} when no village piece covers it.
     *
     * @return the number of building zones handled (0 = no usable village)
     */
    public static int protectVillageAt(ServerLevel level, BlockPos center) {
        StructureStart start = level.structureManager().getStructureWithPieceAt(center, StructureTags.VILLAGE);
        if (start == null || !start.isValid()) {
            // Used when no village piece covers center, or when the start found is invalid.
            start = fromChunk(level, center);
            if (start == null) return 0;
        }
        StructureZones zones = StructureZones.get(level);
        int claimed = 0;
        for (StructurePiece piece : start.getPieces()) {
            BoundingBox b = piece.getBoundingBox();
            // getYSpan counts blocks inclusively. minY 64 to maxY 66 gives 3 and is skipped, while
            // 64 to 67 gives 4 and is kept.
            if (b.getYSpan() < MIN_BUILDING_HEIGHT) continue; // too low to be a building
            zones.addBox(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ());
            // Counted even when addBox found the zone already registered, so repeating the call
            // returns the same number.
            claimed++;
        }
        return claimed;
    }

    /** First valid village start in the chunk containing {@code center}, or null. */
    private static StructureStart fromChunk(ServerLevel level, BlockPos center) {
        // Only starts in center's own chunk are searched, filtered to the village structure tag.
        for (StructureStart s : level.structureManager().startsForStructure(new ChunkPos(center),
                structure -> level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .wrapAsHolder(structure).is(StructureTags.VILLAGE))) {
            if (s.isValid()) return s;
        }
        return null;
    }
}
