/* Stand-in for Mojang DataFixerUpper's Products (record field groups), written from the mod's calls. */
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    public record P1<F, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
    }

    public record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(t1, t2, t3); }
    }

    public record P3<F, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) { return new P4<>(t1, t2, t3, t4); }
    }

    public record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function4<T1, T2, T3, T4, R> f) {
            MapCodec<T1> a = RecordCodecBuilder.unbox(t1).decoder;
            MapCodec<T2> b = RecordCodecBuilder.unbox(t2).decoder;
            MapCodec<T3> c = RecordCodecBuilder.unbox(t3).decoder;
            MapCodec<T4> d = RecordCodecBuilder.unbox(t4).decoder;
            MapCodec<R> r = json -> f.apply(a.decode(json), b.decode(json), c.decode(json), d.decode(json));
            // This builds a decode-only builder with a null getter, whereas DataFixerUpper's apply
            // combines both decoding and encoding.
            return (App<F, R>) (App<?, R>) new RecordCodecBuilder<Object, R>(r, null);
        }
    }
}
