/* Stand-in for the shader mod's (Oculus/Iris) API, written from the mod's calls. */
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private boolean shadowPass;

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isRenderingShadowPass() { return shadowPass; }

    /** Host side: the renderer says when a shadow pass begins and ends. */
    public void setRenderingShadowPass(boolean shadowPass) { this.shadowPass = shadowPass; }
}
