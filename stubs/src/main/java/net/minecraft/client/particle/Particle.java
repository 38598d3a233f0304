/* Stand-in for Minecraft's Particle, written from the mod's calls. */
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected final RandomSource f_107223_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_172258_ = 0.98F;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Ages the particle, then moves it by its velocity under gravity and friction. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // Position changes directly, with no block collision or ground slowdown as Minecraft's
        // move applies.
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    /** Packed light: full sky and block light, as there are no blocks to shade it. */
    protected int m_6355_(float partialTick) { return 0xF000F0; }

    public boolean shouldCull() { return true; }

    public void m_107274_() { removed = true; }

    public boolean m_107276_() { return !removed; }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }
}
