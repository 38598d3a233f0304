/* Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level, written from the mod's calls. */
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    /** The server level this client level shows (single player reads the server's objects directly). */
    public final Level source;

    public ClientLevel(Level source) {
        super(source.m_46472_(), true);
        this.source = source;
    }

    @Override
    public List<Entity> entities() { return source.entities(); }

    @Override
    public Entity m_6815_(int id) { return source.m_6815_(id); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return source.m_6443_(type, box, filter);
    }

    @Override
    public long m_46467_() { return source.m_46467_(); }

    @Override
    public long m_46468_() { return source.m_46468_(); }

    /** Spawns a particle through the particle engine's provider for its type. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.createParticle(particle, this, x, y, z, dx, dy, dz);
    }
}
