// Stand-in for Minecraft's net.minecraft.world.phys.HitResult, written from the mod's calls; not the game's code.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public abstract class HitResult {
    protected final Vec3 location;
    protected HitResult(Vec3 location) { this.location = location; }
    public abstract Type getType();
    public Vec3 getLocation() { return location; }
    public enum Type { MISS, BLOCK, ENTITY }
}
