/* Stand-in for Minecraft's WorldPresets, written from the mod's calls. */
package net.minecraft.world.level.levelgen.presets;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class WorldPresets {
    public static final ResourceKey<WorldPreset> f_226438_ = ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("minecraft", "flat"));
    /** The presets a world can be made from, for the host's registry access. */
    public static final Map<ResourceKey<WorldPreset>, WorldPreset> ALL = Map.of(f_226438_, new WorldPreset(true));
}
