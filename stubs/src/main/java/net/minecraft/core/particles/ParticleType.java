/* Stand-in for Minecraft's ParticleType, written from the mod's calls. */
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** alwaysShow (ignore the particle limit) is not read by anything in the stand-in host. */
    protected ParticleType(boolean alwaysShow) {}
}
