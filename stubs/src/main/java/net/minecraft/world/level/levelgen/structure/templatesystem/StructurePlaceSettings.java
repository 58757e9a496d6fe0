// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;
    private BlockPos pivot = BlockPos.ZERO;

    public StructurePlaceSettings setRotation(Rotation r) { rotation = r; return this; }
    public StructurePlaceSettings setMirror(Mirror m) { mirror = m; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos p) { pivot = p; return this; }
    /**
     * The flag is ignored here; Minecraft keeps it in the settings.
     */
    public StructurePlaceSettings setKnownShape(boolean v) { return this; }
    public Rotation getRotation() { return rotation; }
    public Mirror getMirror() { return mirror; }
    public BlockPos getRotationPivot() { return pivot; }
}
