/* Stand-in for Minecraft's AccessibilityOnboardingScreen (the first-launch screen), written from the mod's calls. */
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AccessibilityOnboardingScreen extends Screen {
    public AccessibilityOnboardingScreen() { super(Component.m_237115_("accessibility.onboarding.screen.title")); }
}
