// Stand-in for DataFixerUpper's com.mojang.datafixers.Products, written from the mod's calls; not the game's code.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

// Stand-in: the apply() of each product builds through RecordCodecBuilder.combine (records only).
public final class Products {
    private Products() {}
    public static final class P1<F extends K1, T1> {
        private final App<F, T1> t1;
        public P1(App<F, T1> t1) { this.t1 = t1; }
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
        /**
         * The instance argument is ignored here; DataFixerUpper applies the function through it,
         * while this stub always joins record fields.
         */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> f) { return RecordCodecBuilder.combine(List.of(t1), a -> f.apply((T1) a[0])); }
    }
    public static final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1; private final App<F, T2> t2;
        public P2(App<F, T1> t1, App<F, T2> t2) { this.t1 = t1; this.t2 = t2; }
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> f) { return RecordCodecBuilder.combine(List.of(t1, t2), a -> f.apply((T1) a[0], (T2) a[1])); }
    }
}
