/* Stand-in for Minecraft's Level, written from the mod's calls. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A level without blocks: its entities, its clock and its random. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216335_(System.nanoTime());
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime, dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public List<Entity> entities() { return entities; }

    /** One game tick: LevelTickEvent START, every entity ticks, the removed leave, the clock moves, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity entity : new ArrayList<>(entities)) if (!entity.m_213877_()) entity.tick();
        entities.removeIf(Entity::m_213877_);
        gameTime++;
        // Day time always advances here, unlike Minecraft, where it stops while the daylight cycle
        // rule is off.
        dayTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    public boolean m_5776_() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public void m_8615_(long time) { dayTime = time; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    /**
     * A new chunk object is made on every call, unlike Minecraft, which returns the loaded chunk,
     * so two calls never give the same instance.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** Adds a fresh entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entity.setLevel(this);
        // An entity already present is not refused here, unlike Minecraft, which rejects a
        // duplicate UUID.
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id) return entity;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** Sounds have no listener in the host. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** No blocks: every ray misses, ending at its target. */
    public BlockHitResult m_45547_(ClipContext context) { return new BlockHitResult(context.to(), BlockPos.m_274446_(context.to()), true); }

    /** Client particles; the client level draws them. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
