// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder, written from the mod's calls; not the game's code.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

// One field of a record codec (getter + MapCodec); combine() joins fields into the record's MapCodec.
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;
    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) { return (RecordCodecBuilder<O, F>) app; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return unbox(builder.apply(new Instance<>())).codec; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <F extends K1, R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> ctor) {
        List<RecordCodecBuilder<Object, Object>> fields = (List) parts;
        MapCodec<R> mc = new MapCodec<>() {
            public R decodeMap(JsonObject o) {
                Object[] vals = new Object[fields.size()];
                // The first field that throws ends decoding here; DataFixerUpper decodes every
                // field and joins their error messages.
                for (int i = 0; i < vals.length; i++) vals[i] = fields.get(i).codec.decodeMap(o);
                return ctor.apply(vals);
            }
            public void encodeMap(R value, JsonObject o) { for (RecordCodecBuilder<Object, Object> f : fields) f.codec.encodeMap(f.getter.apply(value), o); }
        };
        return (App) new RecordCodecBuilder<Object, R>(o -> (R) o, mc);
    }

    public static final class Mu<O> implements K1 {}

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 {}
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }
        /**
         * Groups of only one or two fields exist in this stub; DataFixerUpper's Instance.group
         * takes up to sixteen.
         */
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }
    }
}
