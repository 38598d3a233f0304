/* Stand-in for Minecraft's ParticleStatus, written from the mod's calls. */
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
