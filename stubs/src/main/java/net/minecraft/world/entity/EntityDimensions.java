// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's record, this one has no attachments component for passenger or name-tag
 * points.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, false); }
    public EntityDimensions scale(float f) { return scale(f, f); }
    public EntityDimensions scale(float w, float h) { return fixed || w == 1f && h == 1f ? this : new EntityDimensions(width * w, height * h, eyeHeight * h, false); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
    public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }
    public AABB makeBoundingBox(double x, double y, double z) { float r = width / 2f; return new AABB(x - r, y, z - r, x + r, y + height, z + r); }
}
