/* Stand-in for Minecraft's Tutorial, written from the mod's calls. */
package net.minecraft.client;

import net.minecraft.client.tutorial.TutorialSteps;

public class Tutorial {
    private TutorialSteps step = TutorialSteps.MOVEMENT;

    public void m_120588_(TutorialSteps step) { this.step = step; }

    public TutorialSteps step() { return step; }
}
