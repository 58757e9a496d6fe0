/*
 * Registers four advancement criterion triggers in the trigger-type registry. One uses
 * BrainNodeStageTrigger, and three are separate SimpleModTrigger instances that differ only by
 * registry id. Game code fires a trigger through its holder, so each holder must be bound by
 * calling register with the mod bus.
 */
package com.example.villagefightsback;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModTriggers {
    private ModTriggers() {}

    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "thevillagefightsback");

    public static final DeferredHolder<CriterionTrigger<?>, BrainNodeStageTrigger> BRAIN_NODE_STAGE =
            TRIGGERS.register("brain_node_stage", BrainNodeStageTrigger::new);

    /**
     * Each SimpleModTrigger registration gets its own instance from the constructor reference, so
     * listeners for one id never receive another id's events.
     */
    public static final DeferredHolder<CriterionTrigger<?>, SimpleModTrigger> RESURRECTION =
            TRIGGERS.register("resurrection", SimpleModTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, SimpleModTrigger> SCYTHE_SAVE =
            TRIGGERS.register("scythe_save", SimpleModTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, SimpleModTrigger> OBLITERATED =
            TRIGGERS.register("obliterated", SimpleModTrigger::new);

    /**
     * Binds all four holders by attaching the register to the mod event bus.
     */
    public static void register(IEventBus modBus) {
        TRIGGERS.register(modBus);
    }
}
