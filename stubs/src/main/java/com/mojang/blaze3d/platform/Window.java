/* Stand-in for Mojang's Window (no real window: a size and a non-zero handle), written from the mod's calls. */
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle = 1L;
    private final int width, height;

    public Window(int width, int height) { this.width = width; this.height = height; }

    public long m_85439_() { return handle; }

    public int m_85443_() { return width; }

    public int m_85444_() { return height; }

    /** Vanilla's automatic GUI scale: the largest that keeps at least 320x240 scaled pixels. */
    public int m_85385_() {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public int m_85445_() { return width / m_85385_(); }

    public int m_85446_() { return height / m_85385_(); }
}
