/* Stand-in for Minecraft's Packet, written from the mod's calls. */
package net.minecraft.network.protocol;

public interface Packet<T> {}
