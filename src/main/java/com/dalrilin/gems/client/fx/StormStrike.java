/*
 * Draws the client-side storm gem effects as short-lived particles: impact makes a single
 * sky-to-host bolt, jump makes one arc per chain hop, and draw picks the path by kind on every
 * frame. Shapes come from a Random reseeded from the spawn seed and the current time, so each
 * frame redraws the same jagged path until the time bucket changes, which gives flicker without
 * storing any geometry. All hops share one clock: hop n starts at n times HOP ticks, and its
 * particle lives just long enough to finish lingering.
 */
package com.dalrilin.gems.client.fx;

import com.dalrilin.gems.GemFx;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Storm: an instant forked-arc strike. The impact is a sky→spot thunder bolt with a
 *  forked branch and ground sparks; each chain hop is its own short fork-arc from the
 *  host to the hop target. Everything flickers between branch patterns and fades
 *  out — lightning has no lingering form. */
public final class StormStrike extends FxParticle {

    /**
     * Colour ramp passed to every strand, fork, bloom and shard call; the middle entry is also
     * used on its own as the spark colour.
     */
    private static final float[][] ICE = {WHITE, {.47f, .93f, 1f}, {.16f, .59f, 1f}};

    /** Ticks between successive hops, and how long each arc stays visible after it lands. */
    static final int HOP = GemFx.STORM_HOP, LINGER = 6;

    /**
     * Chooses both the lifetime and the draw path; anything other than STORM_IMPACT is drawn as a
     * chain link.
     */
    private final GemFx.Kind kind;
    private final Vec3 from;
    private final Vec3 to;
    private final Vec3 sky;
    /**
     * Zero-based position in the chain, which delays this arc by hop times HOP ticks.
     */
    private final int hop;

    private StormStrike(ClientLevel level, GemFx.Kind kind, Vec3 from, Vec3 to, long seed, int hop) {
        // A link lives for its delay plus the linger plus one tick: hop 3 lives 3*2+6+1 = 13 ticks
        // and fades out over ticks 6 to 12, while impacts always live 8 ticks.
        super(level, from, seed, kind == GemFx.Kind.STORM_LINK ? hop * HOP + LINGER + 1 : 8);
        this.kind = kind;
        this.from = from;
        this.to = to;
        this.hop = hop;
        // The sky point of the melee strike — null when the caster is indoors or under a
        // ceiling, where a bolt from overhead would be a lie; the forked arc carries the
        // swing alone then.
        this.sky = kind == GemFx.Kind.STORM_IMPACT ? sky(level, from) : null;
    }

    public static boolean ready() { return FxParticle.ready(); }

    /**
     * Spawns one impact at a point, with from and to both set to that point and hop set to 0; the
     * constructor probes the sky point once.
     */
    public static void impact(ClientLevel level, Vec3 at, long seed) {
        Minecraft.m_91087_().f_91061_
                .m_107344_(new StormStrike(level, GemFx.Kind.STORM_IMPACT, at, at, seed, 0));
    }

    /**
     * Spawns the arc for one hop; a chain passes increasing hop values, so arcs spawned together
     * land one after another.
     */
    public static void jump(ClientLevel level, Vec3 from, Vec3 to, long seed, int hop) {
        Minecraft.m_91087_().f_91061_
                .m_107344_(new StormStrike(level, GemFx.Kind.STORM_LINK, from, to, seed, hop));
    }

    /** A point 3.6 blocks above the strike, lowered to just under any roof in the way;
     *  null when less than 1.2 blocks of headroom remain. */
    private static Vec3 sky(ClientLevel level, Vec3 at) {
        Vec3 top = at.m_82520_(0, 3.6, 0);
        // Casts a ray from 0.6 above the strike up to the top point, against block collision
        // shapes only and ignoring fluids.
        var hit = level.m_45547_(new ClipContext(
                at.m_82520_(0, 0.6, 0), top, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, null));
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Drops 0.05 below the hit so the bolt starts under the ceiling rather than inside it.
            top = hit.m_82450_().m_82492_(0, 0.05, 0);
        }
        // A roof hit at 1.05 gives 1.0 of headroom, which is under 1.2 and so yields null; open
        // sky keeps the full 3.6.
        return top.f_82480_ - at.f_82480_ < 1.2 ? null : top;
    }

    @Override
    void draw(float t) {
        if (kind == GemFx.Kind.STORM_IMPACT) skyStrike(t);
        else jumpLink(t);
    }

    /** Melee strikes come from the sky: a flickering forked bolt between sky and host,
     *  with a bloom and sparks at the host. */
    private void skyStrike(float t) {
        if (sky != null && t < 6f) {
            // Truncating t reseeds once per whole tick, so partial-tick frames share one bolt
            // shape and the pattern jumps each tick.
            Random r = new Random(seed * 17 + (long) t);
            var bolt = jag(List.of(sky, from), 5,
                    Math.min(0.5, sky.m_82554_(from) * 0.12), r);
            strand(bolt, t / 6f, flicker(), ICE);
            // Forks appear only during the first half of the bolt's 6-tick life.
            if (t < 3f) forks(bolt, r, t / 3f, 0.5, 0.9, ICE);
        }
        // Drawn whether or not a sky point exists, so strikes under a roof still get the flash and
        // sparks.
        bloom(from, t, 0, 0.4f, ICE[1], 8);                // flash at the host
        shards(from, t, 4, 0.12, 0.2, seed ^ 0x5A4D, ICE[1], 0.01);
    }

    /** A chain hop: a fork-arc from the current host to its target, delayed by the
     *  travel time of everything before it. The arc visibly ASSEMBLES out of the host
     *  during the telegraph (the path builds, a charge follows it up), then strikes. */
    private void jumpLink(float t) {
        float begin = hop * HOP;
        // Ramps from 0 to 1 over the two ticks before begin: for hop 2 (begin 4), t=2 gives 0, t=3
        // gives 0.5 and t=4 gives 1, while hop 0 starts fully assembled.
        float assemble = hop == 0 ? 1f : Math.min(1f, Math.max(0f, 1f - (begin - t) / 2f));
        if (assemble <= 0f) return;
        float lt = Math.max(0f, t - begin);
        float life = lt / LINGER;
        // The arc ends LINGER ticks after it lands.
        if (life >= 1f) return;
        // Rebases the inherited beat counter onto this hop's start, clamped at zero during the
        // telegraph.
        beat = Math.max(0, f_107224_ - (int) begin);
        // The +2 shift starts the time argument at zero when assembly begins, so both full and the
        // forks below come from one reproducible sequence.
        Random r = new Random(seed * 29 + epoch(Math.max(0, t - begin + 2f)));
        double len = from.m_82554_(to);
        // Route up over a low crest so even same-height links read as leaps, not ground dashes.
        var crest = from.m_165921_(to, 0.5).m_82520_(0, Math.min(0.3, len * 0.1), 0);
        // Jitter caps at 0.42; a 2-block hop gets 0.24.
        var full = jag(List.of(from, crest, to), 4, Math.min(0.42, len * 0.12), r);
        // Only the assembled part of the arc exists yet, so the charge is visibly building.
        var bolt = prefix(full, assemble);
        // The arc is drawn at full strength while it assembles and only starts flickering once it
        // has struck.
        strand(bolt, life, assemble < 1f ? 1f : flicker(), ICE);
        if (assemble < 1f) {
            strip(3, 0, 8, bolt.get(bolt.size() - 1), 0.14f, WHITE);   // hot charge at the tip
            // Forks, bloom and shards wait until the arc has fully assembled.
            return;
        }
        // Forks branch off full rather than the prefix, and only during the first 3 ticks after
        // landing.
        if (lt < 3f) forks(full, r, lt / 3f, 0.3, 0.55, ICE);
        bloom(to, lt, 0, 0.24f, ICE[1], 5);                // spark where it strikes
        shards(to, lt + 1, 3, 0.08, 0.14, seed ^ 0x11D, ICE[1], 0.01);
    }
}
