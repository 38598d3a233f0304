/* Stand-in for Minecraft's WorldDimensions, written from the mod's calls. */
package net.minecraft.world.level.levelgen.presets;

public record WorldDimensions(boolean flat) {}
