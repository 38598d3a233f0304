/* Stand-in for Minecraft's Mth, written from the mod's calls. */
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    public static double m_14139_(double delta, double from, double to) { return from + delta * (to - from); }
}
