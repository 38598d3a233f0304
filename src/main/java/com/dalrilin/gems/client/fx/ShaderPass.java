/*
 * Tells whether a shader pack is drawing its shadow pass, so particles can stay out of the shadow
 * map. The shader mod is asked only when it is loaded; without it there is no shadow pass.
 */
package com.dalrilin.gems.client.fx;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraftforge.fml.ModList;

/**
 * Whether the current render pass is a shader pack's shadow pass.
 */
public final class ShaderPass {
    private static final boolean OCULUS = ModList.get().isLoaded("oculus");

    private ShaderPass() {}

    public static boolean shadow() {
        return OCULUS && IrisApi.getInstance().isRenderingShadowPass();
    }
}
