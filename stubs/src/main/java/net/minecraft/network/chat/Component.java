/* Stand-in for Minecraft's Component, written from the mod's calls. */
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    /** The plain text: own contents (translated) followed by every appended part. */
    String getString();

    MutableComponent m_6881_();

    List<Component> m_7360_();

    /** The style's colour, or null. */
    ChatFormatting color();
}
