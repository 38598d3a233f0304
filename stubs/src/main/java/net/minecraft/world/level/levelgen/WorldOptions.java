/* Stand-in for Minecraft's WorldOptions, written from the mod's calls. */
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {}
