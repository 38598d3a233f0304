/* Stand-in for Minecraft's GameRules, written from the mod's calls. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** Boolean rules, each true until set; the mod names five without saying which. */
public class GameRules {
    public static final class Key<T> {
        private final String id;

        Key(String id) { this.id = id; }

        @Override
        public String toString() { return id; }
    }

    public static final class BooleanValue {
        /**
         * Every rule starts true here, unlike Minecraft, where each rule has its own default and
         * some start false.
         */
        private boolean value = true;

        /**
         * The server is ignored and no change callback runs, unlike Minecraft.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }

        public boolean m_46223_() { return value; }
    }

    public static final Key<BooleanValue> f_46140_ = new Key<>("f_46140_");
    public static final Key<BooleanValue> f_46134_ = new Key<>("f_46134_");
    public static final Key<BooleanValue> f_46150_ = new Key<>("f_46150_");
    public static final Key<BooleanValue> f_46144_ = new Key<>("f_46144_");
    public static final Key<BooleanValue> f_46153_ = new Key<>("f_46153_");

    private final Map<Key<?>, BooleanValue> values = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) { return values.computeIfAbsent(key, k -> new BooleanValue()); }
}
