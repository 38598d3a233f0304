/* Stand-in for Minecraft's WorldDataConfiguration, written from the mod's calls. */
package net.minecraft.world.level;

public class WorldDataConfiguration {
    public static final WorldDataConfiguration f_244649_ = new WorldDataConfiguration();
}
