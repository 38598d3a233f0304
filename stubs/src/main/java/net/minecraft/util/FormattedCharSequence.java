/* Stand-in for Minecraft's FormattedCharSequence (one line of text), written from the mod's calls. */
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence m_13714_(String text) { return () -> text; }
}
