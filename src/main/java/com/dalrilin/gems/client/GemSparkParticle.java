/*
 * Defines the small glowing spark particle shared by every gem spark family, and registers one
 * provider per family when particle providers are registered. Each provider captures that family's
 * colour, drift and size, computed once at registration, and builds a particle with those values
 * on every spawn. The particle keeps its sprite set so the sprite can be picked again as it ticks,
 * is lit at a fixed level, and is skipped when drawn within one block of the camera.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.GemSparks;
import com.dalrilin.gems.KaelosGems;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The gem sparks: one small full-bright particle per entry in {@link GemSparks#KINDS}, each
 * registered with its own colour and, for fire and ice, a rising or sinking drift.
 */
public final class GemSparkParticle extends TextureSheetParticle {

    /**
     * Places 15 at bit 20 and at bit 4 of one int (15728640 + 240 = 15728880), returned on every
     * frame whatever the world light.
     */
    private static final int FULL_BRIGHT = (15 << 20) | (15 << 4);

    /**
     * Kept so the sprite can be picked again from the same set on later ticks, not only in the
     * constructor.
     */
    private final SpriteSet sprites;

    private GemSparkParticle(ClientLevel level, double x, double y, double z,
                             double dx, double dy, double dz,
                             SpriteSet sprites, float[] rgb, float gravity, float scale) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_172258_ = 0.8F;
        this.f_107226_ = gravity;
        this.f_107219_ = false;
        this.f_107225_ = 8 + this.f_107223_.m_188503_(7);
        this.f_107663_ = (0.10F + this.f_107223_.m_188501_() * 0.06F) * scale;
        this.m_107253_(rgb[0], rgb[1], rgb[2]);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (this.m_107276_()) {
            this.m_108339_(this.sprites);
        }
    }

    /**
     * Particles within one block of the camera are not drawn, so sparks spawned around the viewer
     * do not cover the screen.
     */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        // The offset from the camera is taken per axis from the two stored positions at
        // partialTick, and its squared length is compared with 1.0, which avoids a square root and
        // still cuts off at exactly one block.
        double x = Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_) - camera.m_90583_().f_82479_;
        double y = Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_) - camera.m_90583_().f_82480_;
        double z = Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_) - camera.m_90583_().f_82481_;
        if (x * x + y * y + z * z < 1.0D) return;
        super.m_5744_(buffer, camera, partialTick);
    }

    @Override
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    private static float[] colour(String family) {
        return switch (family) {
            case "fire" -> new float[]{1.0F, 0.42F, 0.08F};
            case "ice" -> new float[]{0.25F, 0.72F, 1.0F};
            case "storm" -> new float[]{0.55F, 0.85F, 1.0F};
            case "blood" -> new float[]{0.9F, 0.08F, 0.12F};
            case "gold" -> new float[]{1.0F, 0.74F, 0.15F};
            // Each call builds a new array, so each family's provider captures its own copy; any
            // unknown family name gets the holy colour.
            default /* holy and anything else */ -> new float[]{0.92F, 0.90F, 1.0F};
        };
    }

    /** Fire rises like embers, ice sinks like frost, the rest float. */
    private static float gravity(String family) {
        return switch (family) {
            case "fire" -> -0.02F;
            case "ice" -> 0.04F;
            default -> 0.0F;
        };
    }

    @Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {

        private Setup() {
        }

        @SubscribeEvent
        public static void onProviders(RegisterParticleProvidersEvent event) {
            // Each family in GemSparks.KINDS gets one provider, keyed by the same GemSparks.TYPES
            // entry that the GemFxClient sink spawns.
            for (String family : GemSparks.KINDS) {
                float[] rgb = colour(family);
                float gravity = gravity(family);
                // Storm sparks are drawn larger; the rest stay small.
                float scale = family.equals("storm") ? 1.5F : 1.0F;
                // Values are fixed here per family: storm sparks, for example, get rgb
                // 0.55/0.85/1.0, no gravity and scale 1.5, shared by every storm spark spawned.
                event.registerSpriteSet(GemSparks.TYPES.get(family).get(),
                        sprites -> (SimpleParticleType type, ClientLevel level,
                                    double x, double y, double z, double dx, double dy, double dz) ->
                                new GemSparkParticle(level, x, y, z, dx, dy, dz, sprites, rgb, gravity, scale));
            }
        }
    }
}
