/*
 * Sets the Limbo's client-side sky: no clouds, no sky, a forced bright lightmap, a dark green fog
 * that never thickens, and no sunrise colour.
 */
package com.example.villagefightsback.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

/** DimensionSpecialEffects for the Limbo dimension. */
public class LimboDimensionEffects extends DimensionSpecialEffects {

    public LimboDimensionEffects() {
        super(Float.NaN,
              false,
              SkyType.NONE,
              true,   // force bright lightmap
              false);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // A dark green fog, scaled by brightness.
        float b = 0.5F + brightness * 0.5F;
        // Brightness 0 gives b = 0.5 and fog (0.03, 0.14, 0.065); brightness 1 gives the full
        // values.
        return new Vec3(0.06 * b, 0.28 * b, 0.13 * b);
    }

    @Override
    public boolean isFoggyAt(int x, int z) {
        return false;
    }

    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null;
    }
}
