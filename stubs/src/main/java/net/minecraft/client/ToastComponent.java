/* Stand-in for Minecraft's ToastComponent, written from the mod's calls. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    public final List<Object> queued = new ArrayList<>();

    public void m_94919_() { queued.clear(); }
}
