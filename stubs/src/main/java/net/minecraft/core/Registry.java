/* Stand-in for Minecraft's Registry, written from the mod's calls. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value) { entries.put(key, value); }

    /**
     * Makes a new Holder; Minecraft returns its stored one.
     */
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        T value = entries.get(key);
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return new Holder.Reference<>(key, value);
    }
}
