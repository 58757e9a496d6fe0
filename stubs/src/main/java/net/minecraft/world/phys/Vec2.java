// Stand-in for Minecraft's net.minecraft.world.phys.Vec2, written from the mod's calls; not the game's code.
package net.minecraft.world.phys;

public class Vec2 {
    /**
     * Keeps neither coordinate; the game's Vec2 stores them as fields x and y.
     */
    public Vec2(float x, float y) { }
}
