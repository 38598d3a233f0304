/* Stand-in for Minecraft's Font (fixed 6 px per character, 9 px lines), written from the mod's calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR = 6;
    public final int f_92710_ = 9;

    public int width(String text) { return text.length() * CHAR; }

    public int m_92852_(Component text) { return width(text.getString()); }

    /** Wraps a text at word boundaries into lines no wider than maxWidth (a longer word is cut). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > max) {
                    if (line.length() > 0) { lines.add(line(line.toString())); line.setLength(0); }
                    lines.add(line(word.substring(0, max)));
                    word = word.substring(max);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > max) { lines.add(line(line.toString())); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line(line.toString()));
        }
        return lines;
    }

    static FormattedCharSequence line(String text) { return () -> text; }

    static String text(FormattedCharSequence line) { return line.text(); }
}
