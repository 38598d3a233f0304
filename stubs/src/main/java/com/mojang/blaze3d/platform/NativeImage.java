/* Stand-in for Mojang's NativeImage, written from the mod's calls. */
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        // Pixels are kept in a Java array here, not in native memory as in Minecraft.
        pixels = new int[width * height];
    }

    public int m_84982_() { return width; }

    public int m_85084_() { return height; }

    public int[] m_266370_() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels.clone();
    }

    @Override
    public void close() { pixels = null; }
}
