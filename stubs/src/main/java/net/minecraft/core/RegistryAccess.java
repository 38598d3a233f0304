/* Stand-in for Minecraft's RegistryAccess, written from the mod's calls. */
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Host machinery with no counterpart in Minecraft, whose RegistryAccess interface has no add
     * method.
     */
    public <T> void add(ResourceKey<? extends Registry<T>> key, Registry<T> registry) { registries.put(key, registry); }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }
}
