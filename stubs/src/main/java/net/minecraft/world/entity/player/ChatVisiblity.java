/* Stand-in for Minecraft's ChatVisiblity, written from the mod's calls. */
package net.minecraft.world.entity.player;

public enum ChatVisiblity { FULL, SYSTEM, HIDDEN }
