/* Stand-in for Mojang's InputConstants, written from the mod's calls. */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE }

    /** Keys held now, fed by the host. */
    public static final Set<Integer> DOWN = new HashSet<>();
}
