// Stand-in for DataFixerUpper's com.mojang.serialization.Decoder, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Decoder<A> {
    // Stand-in core: read a value from JSON; throws IllegalArgumentException/IllegalStateException on bad input.
    A parseJson(JsonElement json);
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try { return DataResult.success(parseJson(ops.toJson(input))); } catch (RuntimeException e) { String m = String.valueOf(e.getMessage()); return DataResult.error(() -> m); }
    }
}
