/* Stand-in for Minecraft's ProjectileWeaponItem, written from the mod's calls. */
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {}
