// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, written from the mod's calls; not the game's code.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
