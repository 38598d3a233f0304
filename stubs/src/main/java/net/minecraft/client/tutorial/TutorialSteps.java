/* Stand-in for Minecraft's TutorialSteps, written from the mod's calls. */
package net.minecraft.client.tutorial;

public enum TutorialSteps { MOVEMENT, NONE }
