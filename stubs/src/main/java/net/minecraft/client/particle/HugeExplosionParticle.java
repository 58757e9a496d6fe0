// Stand-in for Minecraft's net.minecraft.client.particle.HugeExplosionParticle, written from the mod's calls; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

public class HugeExplosionParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    protected HugeExplosionParticle(ClientLevel level, double x, double y, double z, double quadSizeMultiplier, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        // No colour is set here, while the game's particle gives each explosion a random grey
        // tint.
        this.lifetime = 6 + random.nextInt(4);
        this.quadSize = 2f * (1f - (float) quadSizeMultiplier * 0.5f);
        this.sprites = sprites;
        setSpriteFromAge(sprites);
    }
    @Override public void tick() { if (age++ >= lifetime) remove(); else setSpriteFromAge(sprites); }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }
        @Override public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { return new HugeExplosionParticle(level, x, y, z, xd, sprites); }
    }
}
