/* Stand-in for Forge's KeyModifier, written from the mod's calls. */
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

public enum KeyModifier {
    CONTROL("Ctrl", 341, 345), SHIFT("Shift", 340, 344), ALT("Alt", 342, 346), NONE("", -1, -1);

    public final String label;
    private final int left, right;

    KeyModifier(String label, int left, int right) { this.label = label; this.left = left; this.right = right; }

    /** Whether the modifier key is held now (NONE needs none). */
    public boolean isActive(IKeyConflictContext context) {
        return this == NONE || InputConstants.DOWN.contains(left) || InputConstants.DOWN.contains(right);
    }
}
