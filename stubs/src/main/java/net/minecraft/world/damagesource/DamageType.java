/* Stand-in for Minecraft's DamageType, written from the mod's calls. */
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
