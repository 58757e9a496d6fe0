// Stand-in for Minecraft's net.minecraft.client.renderer.DimensionSpecialEffects, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    /**
     * Only NONE exists here; the game's enum also has NORMAL and END.
     */
    public enum SkyType { NONE }

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
    }
    /**
     * Always null here, while the game's method returns a colour near sunrise and sunset.
     */
    @Nullable public float[] getSunriseColor(float timeOfDay, float partialTicks) { return null; }
    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);
    public abstract boolean isFoggyAt(int x, int z);
}
