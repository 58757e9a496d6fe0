// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, written from the mod's calls; not the game's code.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

// A union of boxes in block-local coordinates.
public class VoxelShape {
    private final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
}
