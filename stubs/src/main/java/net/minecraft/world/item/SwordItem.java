/* Stand-in for Minecraft's SwordItem, written from the mod's calls. */
package net.minecraft.world.item;

public class SwordItem extends Item {}
