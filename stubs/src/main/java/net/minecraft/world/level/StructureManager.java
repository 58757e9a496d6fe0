// Stand-in for Minecraft's net.minecraft.world.level.StructureManager, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// Stand-in: holds the structure starts a host or test registers (the flat world generates none).
public class StructureManager {
    public final List<StructureStart> starts = new ArrayList<>();

    /**
     * The tag is ignored; the game matches only structures in it.
     */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart s : starts) if (s.isValid() && s.getPieces().stream().anyMatch(p -> p.getBoundingBox().isInside(pos))) return s;
        return StructureStart.INVALID_START;
    }
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart s : starts) {
            BlockPos c = s.getBoundingBox().getCenter();
            if (s.isValid() && c.getX() >> 4 == chunk.x && c.getZ() >> 4 == chunk.z && s.getStructure() != null && filter.test(s.getStructure())) out.add(s);
        }
        return out;
    }
}
