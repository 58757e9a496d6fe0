// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Mirror;

// Stand-in: keeps the template's NBT ("size", "palette", "blocks") as loaded.
public class StructureTemplate {
    private CompoundTag nbt = new CompoundTag();
    private Vec3i size = Vec3i.ZERO;

    public void load(CompoundTag tag) {
        nbt = tag.copy();
        ListTag s = tag.getList("size", Tag.TAG_INT);
        size = s.size() == 3 ? new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2)) : Vec3i.ZERO;
    }
    public Vec3i getSize() { return size; }
    public CompoundTag save(CompoundTag into) { return into.merge(nbt.copy()); }

    /** Position of a template-local block after the settings' mirror and rotation about the pivot. */
    public static BlockPos calculateRelativePosition(StructurePlaceSettings s, BlockPos p) {
        int x = p.getX(), y = p.getY(), z = p.getZ();
        if (s.getMirror() == Mirror.LEFT_RIGHT) z = -z;
        else if (s.getMirror() == Mirror.FRONT_BACK) x = -x;
        int px = s.getRotationPivot().getX(), pz = s.getRotationPivot().getZ(), dx = x - px, dz = z - pz;
        return switch (s.getRotation()) {
            case CLOCKWISE_90 -> new BlockPos(px - dz, y, pz + dx);
            case CLOCKWISE_180 -> new BlockPos(px - dx, y, pz - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px + dz, y, pz - dx);
            default -> new BlockPos(x, y, z);
        };
    }
}
