/*
 * A client particle for the rocket blast. Each sprite set gets its own Provider, which hands that
 * set to a HugeExplosionParticle, and the particle animates through those frames.
 */
package com.example.villagefightsback.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.HugeExplosionParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Rocket blast: a huge-explosion sprite animation drawn from its own sprite set (plain or green). */
public class GigachadExplosionParticle extends HugeExplosionParticle {

    protected GigachadExplosionParticle(ClientLevel level, double x, double y, double z, double size, SpriteSet sprites) {
        super(level, x, y, z, size, sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            // The spawner's first speed component is passed on as the size argument, as vanilla's
            // huge explosion provider does. Spawners therefore choose the size through xd, and the
            // particle does not move.
            return new GigachadExplosionParticle(level, x, y, z, xd, sprites);
        }
    }
}
