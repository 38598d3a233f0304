/* Stand-in for Mojang DataFixerUpper's RecordCodecBuilder, written from the mod's calls. */
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public final MapCodec<F> decoder;
    public final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> decoder, Function<O, F> getter) {
        this.decoder = decoder;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        MapCodec<O> d = unbox(builder.apply(new Instance<>())).decoder;
        // The resulting codec only decodes JSON objects, whereas DataFixerUpper's codecs also
        // encode and work over any DynamicOps.
        return json -> d.decode(json.getAsJsonObject());
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<?, F> app) {
        return (RecordCodecBuilder<O, F>) app;
    }

    public static final class Mu<O> {}

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }
    }
}
