/* Stand-in for Minecraft's Enchantment, written from the mod's calls. */
package net.minecraft.world.item.enchantment;

public class Enchantment {}
