// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePiece, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    protected StructurePiece(BoundingBox box) { this.boundingBox = box; }
    public BoundingBox getBoundingBox() { return boundingBox; }
}
