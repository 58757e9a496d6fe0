/*
 * Declares three particle types under the mod namespace through one deferred register, each
 * created with the limiter-override flag set. The holders stay unbound until register hands the
 * deferred register to the mod event bus, so other code should read them only after registration
 * has run.
 */
package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "thevillagefightsback");

    /**
     * Built with the same override flag as the explosion particles below, so this particle also
     * ignores the client's particle-count reduction.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GREEN_SONIC_BOOM =
            PARTICLES.register("green_sonic_boom", () -> new SimpleParticleType(true));

    // Explosion particles; true overrides the particle limiter so they always render.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GIGACHAD_EXPLOSION =
            PARTICLES.register("gigachad_explosion", () -> new SimpleParticleType(true));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GIGACHAD_EXPLOSION_GREEN =
            PARTICLES.register("gigachad_explosion_green", () -> new SimpleParticleType(true));

    /**
     * Call once with the mod bus during setup, before anything calls get() on the three holders.
     */
    public static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
