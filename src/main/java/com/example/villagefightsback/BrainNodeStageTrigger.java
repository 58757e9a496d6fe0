/*
 * Defines an advancement criterion that completes once a reported brain node stage reaches a
 * threshold; callers pass the current stage to trigger, which tests it against each listening
 * instance.
 */
package com.example.villagefightsback;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ExtraCodecs;

/**
 * Advancement trigger that matches when the reported brain node stage is at least the instance's minimum stage.
 */
public class BrainNodeStageTrigger extends SimpleCriterionTrigger<BrainNodeStageTrigger.Instance> {

    public static final ResourceLocation ID = TheVillageFightsBack.id("brain_node_stage");

    @Override
    public Codec<Instance> codec() {
        return Instance.CODEC;
    }

    /**
     * The base trigger also checks each instance's optional player predicate, so both it and this
     * lambda must pass.
     */
    public void trigger(ServerPlayer player, int currentStage) {
        this.trigger(player, inst -> inst.matches(currentStage));
    }

    public record Instance(Optional<ContextAwarePredicate> player, int minStage) implements SimpleCriterionTrigger.SimpleInstance {

        /**
         * The JSON key is "stage"; if omitted it defaults to 1, and negative values fail decoding.
         */
        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player),
                ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("stage", 1).forGetter(Instance::minStage)
        ).apply(inst, Instance::new));

        /**
         * Inclusive: with minStage 2, stages 2 and 3 match, stage 1 does not.
         */
        public boolean matches(int currentStage) {
            return currentStage >= minStage;
        }
    }
}
