// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

// Stand-in core: a MapCodec reads its fields out of, and writes them into, one JSON object.
public abstract class MapCodec<A> {
    public abstract A decodeMap(JsonObject o);
    public abstract void encodeMap(A value, JsonObject o);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(v -> { JsonObject o = new JsonObject(); self.encodeMap(v, o); return o; }, j -> {
            if (!j.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + j);
            return self.decodeMap(j.getAsJsonObject());
        });
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public S decodeMap(JsonObject o) { return to.apply(self.decodeMap(o)); }
            public void encodeMap(S v, JsonObject o) { self.encodeMap(from.apply(v), o); }
        };
    }
}
