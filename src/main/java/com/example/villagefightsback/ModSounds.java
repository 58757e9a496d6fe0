/*
 * Registers the revolver firing sound as a variable-range sound event through a deferred register,
 * which fills the sound registry once register attaches it to the mod event bus.
 */
package com.example.villagefightsback;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "thevillagefightsback");

    // Variable-range sound event for revolver shots.
    public static final DeferredHolder<SoundEvent, SoundEvent> REVOLVER_FIRE =
            SOUNDS.register("revolver_fire",
                    () -> SoundEvent.createVariableRangeEvent(TheVillageFightsBack.id("revolver_fire")));

    /**
     * Must be called with the mod bus during setup, or REVOLVER_FIRE never binds.
     */
    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
