// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine, written from the mod's calls; not the game's code.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

// Stand-in: keeps the registered providers; createParticle builds (and keeps, ticking them in tick()) the particle in the client level.
public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> { ParticleProvider<T> create(SpriteSet sprites); }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /**
     * Each provider gets a fixed empty sprite set whose get always returns the placeholder sprite,
     * unlike the game, which fills a sprite set from the particle atlas.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> reg) { providers.put(type, reg.create(SpriteSet.STANDIN_EMPTY)); }
    public boolean standinHasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> p = (ParticleProvider<T>) providers.get(options.getType());
        if (p == null || Minecraft.getInstance().level == null) return null;
        Particle particle = p.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (particle != null) particles.add(particle);
        return particle;
    }
    /**
     * There is no per-group limit on how many particles are kept here.
     */
    public void tick() { particles.removeIf(p -> { p.tick(); return !p.isAlive(); }); }
}
