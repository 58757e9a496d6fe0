// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions, written from the mod's calls; not the game's code.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * Color and scale are dropped in this stub; the game keeps both.
     */
    public DustParticleOptions(Vector3f color, float scale) { }
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
