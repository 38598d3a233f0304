/* Stand-in for Minecraft's Language, written from the mod's calls. */
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** Host machinery: adds the entries of a lang file (en_us.json). */
    public static void load(Map<String, String> entries) { INSTANCE.entries.putAll(entries); }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
