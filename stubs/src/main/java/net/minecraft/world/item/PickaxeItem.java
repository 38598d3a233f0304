/* Stand-in for Minecraft's PickaxeItem, written from the mod's calls. */
package net.minecraft.world.item;

public class PickaxeItem extends Item {}
