/* Stand-in for Minecraft's ParticleEngine (ticks particles and renders them into a vertex counter), written from the mod's calls. */
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final Map<ParticleType<?>, SpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** Vertices the last render emitted. */
    public int vertices;

    /**
     * The particle joins the list at once, where Minecraft queues it until the next tick.
     */
    public void m_107344_(Particle particle) { particles.add(particle); }

    /** Spawns a particle through the provider registered for the options' type (none: nothing). */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z,
            double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, dx, dy, dz);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /**
     * Nothing is drawn: each particle writes into a counter, and only its m_5752_ calls are
     * counted, with no culling or grouping by render type.
     */
    public void render(Camera camera, float partialTick) {
        int[] count = { 0 };
        VertexConsumer counter = new VertexConsumer() {
            public VertexConsumer m_5483_(double x, double y, double z) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
            public VertexConsumer m_85969_(int light) { return this; }
            public void m_5752_() { count[0]++; }
        };
        for (Particle particle : particles) particle.m_5744_(counter, camera, partialTick);
        vertices = count[0];
    }

    public List<Particle> particles() { return particles; }
}
