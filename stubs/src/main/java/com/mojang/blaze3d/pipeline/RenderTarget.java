/* Stand-in for Mojang's RenderTarget (the frame buffer), written from the mod's calls. */
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width, height;

    public RenderTarget(int width, int height) { this.width = width; this.height = height; }
}
