/* Stand-in for Minecraft's LevelChunk, written from the mod's calls. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    public final int x, z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public Level m_62953_() { return level; }
}
