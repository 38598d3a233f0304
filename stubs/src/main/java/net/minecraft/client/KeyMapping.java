/* Stand-in for Minecraft's KeyMapping (with Forge's extended constructor), written from the mod's calls. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    public final String name, category;
    private final IKeyConflictContext context;
    private final KeyModifier modifier;
    private final InputConstants.Type type;
    private final int code;
    private int clicks;

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
            int code, String category) {
        this.name = name;
        this.context = context;
        this.modifier = modifier;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public IKeyConflictContext getKeyConflictContext() { return context; }

    public KeyModifier getKeyModifier() { return modifier; }

    /** Whether a key press is this mapping's key (by key code for KEYSYM, by scan code otherwise). */
    public boolean m_90832_(int key, int scan) {
        return type == InputConstants.Type.KEYSYM ? key == code : scan == code;
    }

    /** The key's display name, with its modifier: "Alt + G". */
    public Component m_90863_() {
        String key = code >= 32 && code <= 96 ? String.valueOf((char) code) : "Key " + code;
        return Component.m_237113_(modifier == KeyModifier.NONE ? key : modifier.label + " + " + key);
    }

    /** A press of the key (fed by the host). */
    public void click() { clicks++; }

    /** Consumes one queued press. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
