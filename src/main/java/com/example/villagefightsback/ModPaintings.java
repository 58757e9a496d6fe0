/*
 * Registers one painting variant, a 1x1 canvas whose asset id comes from TheVillageFightsBack.id,
 * through a deferred register that fills the painting registry only after register has attached it
 * to the mod event bus.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModPaintings {
    private ModPaintings() {}

    public static final DeferredRegister<PaintingVariant> PAINTINGS =
            DeferredRegister.create(Registries.PAINTING_VARIANT, "thevillagefightsback");

    public static final DeferredHolder<PaintingVariant, PaintingVariant> RICKROLL =
            PAINTINGS.register("rickroll", () -> new PaintingVariant(1, 1, TheVillageFightsBack.id("rickroll")));

    public static void register(IEventBus modBus) {
        PAINTINGS.register(modBus);
    }
}
