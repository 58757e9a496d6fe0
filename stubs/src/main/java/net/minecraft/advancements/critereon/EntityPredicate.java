// Stand-in for Minecraft's net.minecraft.advancements.critereon.EntityPredicate, written from the mod's calls; not the game's code.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;

public class EntityPredicate {
    // Stand-in: player conditions are accepted and not checked.
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Codec.of(p -> new com.google.gson.JsonObject(), j -> ContextAwarePredicate.ANY);
}
