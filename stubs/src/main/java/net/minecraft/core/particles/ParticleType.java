// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written from the mod's calls; not the game's code.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is ignored here; the game stores it.
     */
    protected ParticleType(boolean overrideLimiter) { }
}
