/* Stand-in for Minecraft's CompoundTag, written from the mod's calls (values are plain Java objects). */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean m_128471_(String key) { return tags.get(key) instanceof Boolean b && b; }

    public void m_128379_(String key, boolean value) { tags.put(key, value); }

    public void put(String key, Object value) { tags.put(key, value); }

    public Object get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public void remove(String key) { tags.remove(key); }

    /** Nested tags and lists are copied; other values are shared. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, copyOf(v)));
        return copy;
    }

    private static Object copyOf(Object v) {
        if (v instanceof CompoundTag t) return t.copy();
        if (v instanceof List<?> l) {
            List<Object> c = new ArrayList<>();
            l.forEach(e -> c.add(copyOf(e)));
            return c;
        }
        return v;
    }
}
