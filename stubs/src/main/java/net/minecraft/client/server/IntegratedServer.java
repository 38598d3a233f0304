/* Stand-in for Minecraft's IntegratedServer (single player's server, ticked on the client's thread), written from the mod's calls. */
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldDimensions;

public class IntegratedServer extends MinecraftServer {
    public final String folder;
    public final LevelSettings settings;
    public final WorldOptions options;
    public final WorldDimensions dimensions;

    public IntegratedServer(String folder, LevelSettings settings, WorldOptions options, WorldDimensions dimensions) {
        this.folder = folder;
        this.settings = settings;
        this.options = options;
        this.dimensions = dimensions;
    }
}
