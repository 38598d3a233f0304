/* Stand-in for Minecraft's WorldPreset, written from the mod's calls. */
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
    private final boolean flat;

    public WorldPreset(boolean flat) { this.flat = flat; }

    public WorldDimensions m_247748_() { return new WorldDimensions(flat); }
}
