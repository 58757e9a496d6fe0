// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDeformation, written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0f);
    final float growX, growY, growZ;
    public CubeDeformation(float x, float y, float z) { growX = x; growY = y; growZ = z; }
    public CubeDeformation(float g) { this(g, g, g); }
}
