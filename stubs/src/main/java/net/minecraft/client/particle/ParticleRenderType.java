// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, written from the mod's calls; not the game's code.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = () -> "TERRAIN_SHEET", PARTICLE_SHEET_OPAQUE = () -> "PARTICLE_SHEET_OPAQUE",
        PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT", PARTICLE_SHEET_LIT = () -> "PARTICLE_SHEET_LIT",
        CUSTOM = () -> "CUSTOM", NO_RENDER = () -> "NO_RENDER";
    String standinName();
}
