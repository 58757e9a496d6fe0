// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import javax.annotation.Nullable;

// Stand-in: the flat world generates no structures, so only INVALID_START is ever returned by the level.
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());
    @Nullable private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(@Nullable Structure structure, List<StructurePiece> pieces) { this.structure = structure; this.pieces = pieces; }
    public boolean isValid() { return !pieces.isEmpty(); }
    public List<StructurePiece> getPieces() { return pieces; }
    @Nullable public Structure getStructure() { return structure; }
    /**
     * No pieces gives a zero box here; the game throws instead.
     */
    public BoundingBox getBoundingBox() {
        BoundingBox b = pieces.isEmpty() ? new BoundingBox(0, 0, 0, 0, 0, 0) : pieces.get(0).getBoundingBox();
        for (StructurePiece p : pieces) { BoundingBox o = p.getBoundingBox(); b = new BoundingBox(Math.min(b.minX(), o.minX()), Math.min(b.minY(), o.minY()), Math.min(b.minZ(), o.minZ()), Math.max(b.maxX(), o.maxX()), Math.max(b.maxY(), o.maxY()), Math.max(b.maxZ(), o.maxZ())); }
        return b;
    }
}
