/* Stand-in for the shader mod's (Oculus/Iris) API, written from the mod's calls. */
package net.irisshaders.iris.api.v0;

public interface IrisApi {
    static IrisApi getInstance() { return Pass.INSTANCE; }

    boolean isRenderingShadowPass();

    /** Host side: the renderer says when a shadow pass begins and ends. */
    void setRenderingShadowPass(boolean shadowPass);

    final class Pass implements IrisApi {
        private static final Pass INSTANCE = new Pass();
        private boolean shadowPass;

        public boolean isRenderingShadowPass() { return shadowPass; }

        public void setRenderingShadowPass(boolean shadowPass) { this.shadowPass = shadowPass; }
    }
}
