/* Stand-in for Forge's LazyOptional, written from the mod's calls. */
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The supplier runs on every ifPresent call; Forge's LazyOptional resolves it once and keeps the
 * value.
 */
public final class LazyOptional<T> {
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        consumer.accept(supplier.get());
    }
}
