/* Stand-in for Placebo's DynamicHolder, written from the mod's calls. */
package dev.shadowsoffire.placebo.reload;

import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public final class DynamicHolder<T> {
    private final ResourceLocation id;
    private final Function<ResourceLocation, T> lookup;

    public DynamicHolder(ResourceLocation id, Function<ResourceLocation, T> lookup) {
        this.id = id;
        this.lookup = lookup;
    }

    public ResourceLocation getId() { return id; }

    /**
     * The id is looked up on every call. Placebo's holder instead binds and caches its value on
     * each registry reload.
     */
    public boolean isBound() { return id != null && lookup.apply(id) != null; }

    public T get() {
        T value = id == null ? null : lookup.apply(id);
        if (value == null) throw new IllegalStateException("Unbound holder " + id);
        return value;
    }
}
