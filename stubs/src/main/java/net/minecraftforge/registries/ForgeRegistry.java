/* Stand-in for Forge's ForgeRegistry, written from the mod's calls. */
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<T, ResourceLocation> keys = Collections.synchronizedMap(new IdentityHashMap<>());

    public ForgeRegistry() {}

    @Override
    public T getValue(ResourceLocation id) { return values.get(id); }

    @Override
    public ResourceLocation getKey(T value) { return keys.get(value); }

    @Override
    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }

    @Override
    public Collection<T> getValues() { return Collections.unmodifiableCollection(values.values()); }

    @Override
    public synchronized void register(ResourceLocation id, T value) {
        // Registration is allowed at any time here; Forge rejects it once the registry is frozen.
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public Iterator<T> iterator() { return getValues().iterator(); }
}
