/* Stand-in for Minecraft's Screenshot, written from the mod's calls. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    /** Reads the frame: nothing is drawn, so a blank image of the target's size. */
    public static NativeImage m_92279_(RenderTarget target) { return new NativeImage(target.width, target.height); }
}
