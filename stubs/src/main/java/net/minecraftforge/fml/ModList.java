/* Stand-in for Forge's ModList, written from the mod's calls. */
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = ConcurrentHashMap.newKeySet();

    private ModList() {
        for (String id : new String[] {"forge", "minecraft", "apotheosis", "placebo", "attributeslib"}) add(id);
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    /** Host: marks a mod present. */
    public void add(String modId) { mods.add(modId); }
}
