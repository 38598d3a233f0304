/*
 * Registers the spark particle types and lays them out in four shapes. Each shape has two forms.
 * One takes a ServerLevel and sends particles through the level's random and a server sink. The
 * other takes any Sink and RandomSource, holds the geometry and calls the sink once per particle.
 * The server sink looks each kind up in TYPES, so kinds passed to the shapes must be among KINDS;
 * the types in STORM are registered but never reachable through it. The deferred register must be
 * attached to the mod bus through register.
 */
package com.dalrilin.gems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's spark particles and the shapes they are put in: bursts, rings, arcs and streams, either
 * sent from the server or handed to any {@link Sink}.
 */
public final class GemSparks {
    /** Spark kinds, one particle type each. */
    public static final String[] KINDS = {"fire", "ice", "storm", "blood", "gold", "holy"};

    /** The particle types registered for storm effects. */
    public static final String[] STORM_SETS = {"storm_bolt", "storm_native"};

    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, KaelosGems.MOD_ID);

    /** One particle per kind. */
    public static final Map<String, RegistryObject<SimpleParticleType>> TYPES = new LinkedHashMap<>();

    public static final Map<String, RegistryObject<SimpleParticleType>> STORM = new LinkedHashMap<>();

    static {
        for (String kind : KINDS) {
            // Types are registered as spark_<kind>, e.g. spark_fire, while TYPES keeps the bare
            // kind as its key.
            TYPES.put(kind, PARTICLES.register("spark_" + kind, () -> new SimpleParticleType(false)));
        }
        for (String set : STORM_SETS) {
            STORM.put(set, PARTICLES.register(set, () -> new SimpleParticleType(false)));
        }
    }

    private GemSparks() {}

    static void register(IEventBus modBus) {
        // Calling this loads the class, so the static block has already queued every type before
        // the register is attached.
        PARTICLES.register(modBus);
    }

    /** Where a spark is put — one particle, however the level is reached. */
    @FunctionalInterface
    public interface Sink {
        void spark(String kind, Vec3 at, Vec3 speed);
    }

    private static Sink server(ServerLevel level) {
        // With a count of 0 the level sends one particle and uses the three offset values as its
        // motion, scaled by the last argument (1 here), so the speed arrives unchanged.
        return (kind, at, speed) -> level.m_8767_(TYPES.get(kind).get(),
                at.f_82479_, at.f_82480_, at.f_82481_, 0, speed.f_82479_, speed.f_82480_, speed.f_82481_, 1);
    }

    /** Puts one spark. */
    private static void one(ServerLevel level, String kind, Vec3 at, Vec3 speed) {
        server(level).spark(kind, at, speed);
    }

    public static void burst(ServerLevel level, String kind, Vec3 at, int count, double speed) {
        burst(server(level), level.f_46441_, kind, at, count, speed);
    }

    /** A handful thrown from {@code at}, mostly upward, at varying angles and speeds. */
    public static void burst(Sink sink, RandomSource random, String kind, Vec3 at, int count, double speed) {
        for (int i = 0; i < count; i++) {
            // A Gaussian direction whose y is squeezed by 0.6 and lifted by 0.3 before
            // normalising, so most sparks leave upward.
            Vec3 way = new Vec3(random.m_188583_(), random.m_188583_() * 0.6 + 0.3, random.m_188583_()).m_82541_();
            // Each spark's speed is between half and all of speed; speed 0.4 gives lengths from
            // 0.2 to 0.4.
            sink.spark(kind, at, way.m_82490_(speed * (0.5 + random.m_188500_() * 0.5)));
        }
    }

    public static void ring(ServerLevel level, String kind, Vec3 feet, double radius, int count) {
        ring(server(level), level.f_46441_, kind, feet, radius, count);
    }

    /** A ring around {@code feet} at random heights up to body height, drifting slowly upward. */
    public static void ring(Sink sink, RandomSource random, String kind, Vec3 feet, double radius, int count) {
        for (int i = 0; i < count; i++) {
            // Evenly spaced around the circle: count 8 puts one spark every 45 degrees; heights
            // run from 0.2 to 1.6 above feet, and each spark rises at 0.04 to 0.08.
            double angle = i * Math.PI * 2 / count;
            Vec3 at = feet.m_82520_(Math.cos(angle) * radius, 0.2 + random.m_188500_() * 1.4, Math.sin(angle) * radius);
            sink.spark(kind, at, new Vec3(0, 0.04 + random.m_188500_() * 0.04, 0));
        }
    }

    public static void arc(ServerLevel level, String kind, Vec3 from, Vec3 to, int count) {
        arc(server(level), level.f_46441_, kind, from, to, count);
    }

    /** A jittered line of still sparks from {@code from} to {@code to}; the two ends sit exactly on the points. */
    public static void arc(Sink sink, RandomSource random, String kind, Vec3 from, Vec3 to, int count) {
        // count is the number of segments, so there are count + 1 nodes; count 4 gives t = 0,
        // 0.25, 0.5, 0.75, 1 and 15 sparks in all.
        for (int i = 0; i <= count; i++) {
            double t = (double) i / count;
            Vec3 jitter = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_())
                    .m_82490_(i == 0 || i == count ? 0 : 0.15);
            Vec3 at = from.m_165921_(to, t).m_82549_(jitter);
            // Three sprites to a node, two of them scattered slightly, so the line has some depth.
            for (int k = 0; k < 3; k++) {
                Vec3 spread = k == 0 ? Vec3.f_82478_
                        : new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82490_(0.06);
                sink.spark(kind, at.m_82549_(spread), Vec3.f_82478_);
            }
        }
    }

    public static void toward(ServerLevel level, String kind, Vec3 from, Vec3 to, int count) {
        toward(server(level), level.f_46441_, kind, from, to, count);
    }

    /** Sparks scattered around {@code from}, each moving towards {@code to}. */
    public static void toward(Sink sink, RandomSource random, String kind, Vec3 from, Vec3 to, int count) {
        // Every spark gets the same motion, a fifth of the whole offset, so its speed grows with
        // distance: points 5 blocks apart give a velocity of length 1.
        Vec3 way = to.m_82546_(from);
        for (int i = 0; i < count; i++) {
            Vec3 at = from.m_82520_(random.m_188583_() * 0.3, random.m_188583_() * 0.3, random.m_188583_() * 0.3);
            sink.spark(kind, at, way.m_82490_(0.2));
        }
    }
}
