/* Stand-in for Minecraft's TextureSheetParticle (a camera-facing sprite quad), written from the mod's calls. */
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    /** Picks the sprite for the current age from the set. */
    public void m_108339_(SpriteSet sprites) { sprite = sprites.m_5819_(f_107224_, f_107225_); }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        if (sprite == null) return;
        Vec3 eye = camera.m_90583_();
        float x = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - eye.f_82479_);
        float y = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - eye.f_82480_);
        float z = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - eye.f_82481_);
        // Corners lie along the camera's left and up vectors, and no roll rotation is applied as
        // in Minecraft.
        Vector3f left = camera.m_252775_(), up = camera.m_253028_();
        int light = m_6355_(partialTick);
        float[][] corners = { { -1, -1, 1, 1 }, { -1, 1, 1, 0 }, { 1, 1, 0, 0 }, { 1, -1, 0, 1 } };
        for (float[] c : corners) {
            float a = c[0] * f_107663_, b = c[1] * f_107663_;
            buffer.m_5483_(x + left.x() * a + up.x() * b, y + left.y() * a + up.y() * b, z + left.z() * a + up.z() * b)
                    .m_7421_(c[2] == 1 ? sprite.m_118410_() : sprite.m_118409_(), c[3] == 1 ? sprite.m_118412_() : sprite.m_118411_())
                    .m_85950_(rCol, gCol, bCol, alpha).m_85969_(light).m_5752_();
        }
    }
}
