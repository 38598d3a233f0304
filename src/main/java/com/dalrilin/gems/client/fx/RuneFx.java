/*
 * Draws every non-storm gem effect from a GemFx.Event as one particle. play filters out storm
 * kinds and spawns a RuneFx. Each frame, draw first lets track move the endpoints onto a followed
 * entity, then sends the kind to a routine that times orbits, strands, blooms and shards by age.
 * The lifetime from life bounds each routine's timeline, for example SPELLED's bloom at 12 with 6
 * frames ends at the 18-tick lifetime. The kind, endpoints and per-event seed are all that vary
 * between effects.
 */
package com.dalrilin.gems.client.fx;

import com.dalrilin.gems.GemFx;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Particle effect for every non-storm {@link GemFx.Kind}: orbits, blooms, shards and strands,
 * optionally following an entity.
 */
public final class RuneFx extends FxParticle {

    // Palettes: core, main band, deep shade.
    private static final float[][] GOLD = { WHITE, { 1f, 0.85f, 0.35f }, { 1f, 0.62f, 0.1f } };
    private static final float[][] HOLY = { WHITE, { 0.86f, 0.9f, 1f }, { 0.66f, 0.74f, 1f } };
    private static final float[][] BLOOD = { { 1f, 0.86f, 0.86f }, { 1f, 0.24f, 0.26f }, { 0.8f, 0.05f, 0.1f } };
    private static final float[][] ICE = { WHITE, { 0.47f, 0.93f, 1f }, { 0.16f, 0.59f, 1f } };

    private final GemFx.Kind kind;
    /**
     * Not final because track rewrites them on every frame while the followed entity exists.
     */
    private Vec3 from, to;
    /** Entity id the effect follows, or negative for none. */
    private final int follow;

    private RuneFx(ClientLevel level, GemFx.Kind kind, Vec3 from, Vec3 to, long seed, int follow) {
        super(level, from, seed, life(kind));
        this.kind = kind;
        this.from = from;
        this.to = to;
        this.follow = follow;
    }

    /** Moves the endpoints onto the followed entity, if it is still present. */
    private void track(float age) {
        if (follow < 0) return;
        Entity entity = f_107208_.m_6815_(follow);
        if (entity == null) return;
        // age - f_107224_ equals the partial tick, since draw receives beat plus the partial tick
        // and beat is f_107224_. The entity position is therefore sampled for the current frame.
        Vec3 feet = entity.m_20318_(age - f_107224_);
        double height = entity.m_20206_();
        switch (kind) {
            case SPELLED, CLEANSE, GUARD, WRAITH -> { // feet to head
                from = feet;
                to = feet.m_82520_(0, height, 0);
            }
            case EXECUTE, CHILL -> { // mid-body to head
                from = feet.m_82520_(0, height * 0.5, 0);
                to = feet.m_82520_(0, height, 0);
            }
            // LEECH only moves its end point; the source stays where the event placed it.
            case LEECH -> to = feet.m_82520_(0, height * 0.5, 0); // toward the torso
            // Other kinds keep their event endpoints even when following.
            default -> {
            }
        }
    }

    private static int life(GemFx.Kind kind) {
        return switch (kind) {
            case LEECH -> 11;
            case CLEANSE -> 14;
            case SPELLED -> 18;
            case GUARD -> 16;
            case EXECUTE, REFLECT -> 8;
            case CHILL, WRAITH -> 9;
            default -> 6; // PIERCE and the rest
        };
    }

    /** Spawns the effect for an event; storm kinds are not handled here and return false. */
    public static boolean play(ClientLevel level, GemFx.Event event) {
        // A false return lets the caller handle storm kinds elsewhere.
        if (event.kind() == GemFx.Kind.STORM_IMPACT || event.kind() == GemFx.Kind.STORM_LINK) return false;
        Minecraft.m_91087_().f_91061_.m_107344_(
                new RuneFx(level, event.kind(), event.from(), event.to(), event.seed(), event.follow()));
        return true;
    }

    @Override
    void draw(float u) {
        track(u);
        // Height is floored at 0.3, so coinciding endpoints still give body-relative offsets.
        double height = Math.max(0.3, to.f_82480_ - from.f_82480_);
        switch (kind) {
            case SPELLED -> spelled(u, height);
            case CLEANSE -> cleanse(u, height);
            case GUARD -> guard(u, height);
            case WRAITH -> wraith(u, height);
            case EXECUTE -> execute(u, height);
            case CHILL -> chill(u, height);
            case LEECH -> leech(u);
            case REFLECT -> reflect(u);
            case PIERCE -> pierce(u);
            default -> {
            }
        }
    }

    /** Gold motes spiral up the body and close in, then a bloom opens at chest height. */
    private void spelled(float u, double height) {
        if (u < 13f) {
            // rise runs 0 to 1 over 12 ticks; the squared ease makes the climb fast first, so u =
            // 6 is already at 0.75.
            double rise = Math.min(1, u / 12.0);
            double eased = 1 - (1 - rise) * (1 - rise);
            // Radius holds at 0.6 until tick 10, then shrinks to 0 by tick 13, where the orbit
            // stops.
            double r = 0.6 * (u < 10f ? 1.0 : 1 - (u - 10f) / 3.0);
            orbit(from, u, 6, Math.max(0, r), 0.1 + eased * (height * 0.65), 0.3, 0.12f, GOLD[1], seed);
        }
        // Bloom starts at tick 12 with 6 frames, ending exactly at the 18-tick lifetime.
        bloom(from.m_82520_(0, height * 0.65, 0), u, 12f, 0.36f, GOLD[1], 6);
    }

    /** A pale bloom, motes spiralling down the body, then shards at the feet. */
    private void cleanse(float u, double height) {
        bloom(from.m_82520_(0, height * 0.6, 0), u, 0f, 0.3f, HOLY[1], 5);
        if (u < 11f) {
            double rise = Math.min(1, u / 10.0);
            // Height descends from 0.75 × height + 0.1 to 0.1 over 10 ticks; the negative speed
            // turns the ring the other way.
            orbit(from, u, 4, 0.5, height * 0.75 * (1 - rise) + 0.1, -0.3, 0.11f, HOLY[1], seed);
        }
        // Shifting by 9 opens the shard window at u = 10; with a 14-tick life only ticks 10 to 13
        // show.
        shards(from.m_82520_(0, 0.15, 0), u - 9f, 4, 0.08, 0.14, seed ^ 0xC1EAL, HOLY[1], 0.005);
    }

    /** A ring of gold motes at the chest that closes in, then a bloom there. */
    private void guard(float u, double height) {
        double chest = height * 0.55;
        if (u < 12f) {
            // Radius stays 0.75 for 8 ticks, then closes toward 0.05 by tick 12.
            double r = u < 8f ? 0.75 : 0.75 * (1 - (u - 8f) / 4.0);
            orbit(from, u, 8, Math.max(0.05, r), chest, 0.26, 0.13f, GOLD[1], seed);
        }
        // Bloom starts at tick 11 with 5 frames, finishing at the 16-tick lifetime.
        bloom(from.m_82520_(0, chest, 0), u, 11f, 0.4f, GOLD[1], 5);
    }

    /** A pale bloom and rising shards at knee height. */
    private void wraith(float u, double height) {
        Vec3 knees = from.m_82520_(0, height * 0.25, 0);
        bloom(knees, u, 0f, 0.3f, HOLY[1], 6);
        // Shifting by 1 starts shards at once, and the negative gravity makes them rise.
        shards(knees, u + 1f, 5, 0.08, 0.14, seed ^ 0x3A17L, HOLY[1], -0.004);
    }

    /** A red bolt striking down onto the target, with a bloom and shards. */
    private void execute(float age, double height) {
        if (age < 4f) {
            // Reseeded every whole tick, so the bolt's shape changes each tick.
            Random r = new Random(seed * 23 + (long) age);
            Vec3 victim = from.m_82520_(0, height + 0.6, 0);
            // Bolt runs from 0.6 above the head down to the feet, pulled up to 0.45 toward the
            // eye, over a 4-tick strand life.
            strand(toEye(jag(List.of(victim, from), 3, 0.18, r), 0.45), age / 4f, flicker(), BLOOD);
        }
        // Bloom radius grows with height: a 1.8-block body gives 0.57, capped at 0.5.
        bloom(from, age, 0f, (float) Math.min(0.5, 0.3 + height * 0.15), BLOOD[1], 8);
        shards(from, age, 5, 0.1, 0.16, seed ^ 0xE7EL, BLOOD[1], 0.015);
    }

    /** An icy bloom with falling shards. */
    private void chill(float age, double height) {
        bloom(from, age, 0f, (float) Math.min(0.45, 0.25 + height * 0.15), ICE[1], 7);
        shards(from, age, 6, 0.08, 0.14, seed ^ 0xC411L, ICE[1], 0.022);
    }

    /** Red motes arcing from {@code from} to {@code to}, then a bloom at the receiver. */
    private void leech(float age) {
        double len = from.m_82554_(to);
        double lift = Math.min(0.8, len * 0.15);
        for (int i = 0; i < 4; i++) {
            // Each mote covers the path in 5 ticks; mote 3 travels during ticks 3 to 7.
            float u = (age - i) / 5f; // each mote starts one tick after the previous
            if (u < 0f || u >= 1f) continue;
            // The arc 4·lift·u·(1-u) peaks at lift when u = 0.5; a 4-block path gives lift 0.6.
            Vec3 p = from.m_165921_(to, u).m_82520_(0, 4 * lift * u * (1.0 - u), 0);
            strip(SHARD, i & 3, 4, p, 0.11f, BLOOD[1]);
        }
        // Receiver bloom at tick 5 with 5 frames fits the 11-tick lifetime.
        bloom(to, age, 5f, 0.22f, BLOOD[1], 5);
    }

    /** A straight gold strand from {@code from} to {@code to}. */
    private void pierce(float age) {
        // Strand life of 5 ticks; with the 6-tick lifetime it has vanished by the last frame.
        strand(List.of(from, to), age / 5f, 0.8f, GOLD);
        bloom(from, age, 0f, 0.2f, GOLD[1], 4);
    }

    /** A jagged gold bolt to {@code to}, with a bloom and shards there. */
    private void reflect(float u) {
        if (u < 5f) {
            // Seeded by epoch, so the bolt holds its shape for two ticks from tick 4 on.
            Random r = new Random(seed * 31 + epoch(u));
            // Jag amplitude is 12% of the distance, capped at 0.3: a 2-block bolt gets 0.24.
            strand(jag(List.of(from, to), 3, Math.min(0.3, from.m_82554_(to) * 0.12), r), u / 5f, flicker(), GOLD);
        }
        bloom(to, u, 0f, 0.35f, GOLD[1], 6);
        shards(to, u, 3, 0.08, 0.14, seed ^ 0x2EF1L, GOLD[1], 0.01);
    }
}
