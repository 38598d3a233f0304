/* Stand-in for Minecraft's ParticleEngine.SpriteParticleRegistration, written from the mod's calls. */
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface SpriteParticleRegistration<T extends ParticleOptions> {
    ParticleProvider<T> create(SpriteSet sprites);
}
