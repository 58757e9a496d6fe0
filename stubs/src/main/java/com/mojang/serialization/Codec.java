// Stand-in for DataFixerUpper's com.mojang.serialization.Codec, written from the mod's calls; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import com.google.common.base.Suppliers;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    /**
     * Through Gson's getAsInt, a numeric string such as "5" decodes here; DataFixerUpper's JsonOps
     * rejects strings as numbers.
     */
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Float> FLOAT = of(JsonPrimitive::new, JsonElement::getAsFloat);

    static <A> Codec<A> of(Encoder<A> enc, Decoder<A> dec) {
        return new Codec<>() {
            public A parseJson(JsonElement j) { return dec.parseJson(j); }
            public JsonElement toJson(A v) { return enc.toJson(v); }
        };
    }
    static <A> Codec<List<A>> list(Codec<A> c) {
        return of(l -> { JsonArray a = new JsonArray(); for (A v : l) a.add(c.toJson(v)); return a; },
                j -> { List<A> l = new ArrayList<>(); for (JsonElement e : j.getAsJsonArray()) l.add(c.parseJson(e)); return List.copyOf(l); });
    }
    private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> c, N min, N max) {
        return c.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }
    static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public A decodeMap(JsonObject o) { if (!o.has(name)) throw new IllegalArgumentException("No key " + name + " in " + o); return self.parseJson(o.get(name)); }
            public void encodeMap(A v, JsonObject o) { o.add(name, self.toJson(v)); }
        };
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public Optional<A> decodeMap(JsonObject o) { return o.has(name) && !o.get(name).isJsonNull() ? Optional.of(self.parseJson(o.get(name))) : Optional.empty(); }
            public void encodeMap(Optional<A> v, JsonObject o) { v.ifPresent(x -> o.add(name, self.toJson(x))); }
        };
    }
    /**
     * Encoding always writes the field here; DataFixerUpper leaves it out when the value equals
     * the default.
     */
    default MapCodec<A> optionalFieldOf(String name, A def) { return optionalFieldOf(name).xmap(o -> o.orElse(def), v -> Optional.of(v)); }
    default Codec<List<A>> listOf() { return list(this); }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { Codec<A> self = this; return of(s -> self.toJson(from.apply(s)), j -> to.apply(self.parseJson(j))); }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this; return of(s -> self.toJson(from.apply(s).getOrThrow(IllegalArgumentException::new)), j -> to.apply(self.parseJson(j)).getOrThrow(IllegalArgumentException::new));
    }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
}
