/* Stand-in for Forge's IForgeRegistry, written from the mod's calls. */
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> extends Iterable<T> {
    T getValue(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Collection<T> getValues();

    /** Host: adds an entry. */
    void register(ResourceLocation id, T value);
}
