/*
 * An advancement criterion whose instances hold nothing but the optional player predicate.
 * trigger(player) fires for every instance listening for that player, because its test accepts all
 * of them.
 */
package com.example.villagefightsback;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** Advancement trigger with no condition: it matches whenever the mod reports it for a player. */
public class SimpleModTrigger extends SimpleCriterionTrigger<SimpleModTrigger.Instance> {

    @Override
    public Codec<Instance> codec() {
        return Instance.CODEC;
    }

    public void trigger(ServerPlayer player) {
        // The test inst -> true accepts every instance. The base class still applies each
        // instance's player predicate before the criterion is granted.
        this.trigger(player, inst -> true);
    }

    public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {

        /**
         * "player" is an optional field, so a criterion written with no conditions decodes to an
         * empty Optional.
         */
        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player)
        ).apply(inst, Instance::new));
    }
}
