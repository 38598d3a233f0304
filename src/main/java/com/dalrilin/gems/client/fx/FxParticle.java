/*
 * Turns an effect's age into camera-facing geometry on every frame. m_5744_ stores the vertex
 * consumer, camera and eye position and fixes beat, then calls the subclass's draw with age plus
 * partial tick. Subclasses build effects from strand, forks, bloom, shards and orbit. These end in
 * ribbon or billboard, which build quads and send each corner through corner, relative to the eye.
 * Every geometry helper reads out, camera or eye, so it may only be called from inside draw.
 * Random generators are rebuilt from fixed seeds on each call, so a shape stays the same from one
 * frame to the next.
 */
package com.dalrilin.gems.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Base for effects drawn as camera-facing quads through Minecraft's particle engine. A particle lives a
 * fixed number of ticks, and every animation is driven from its age ({@link #f_107224_}) plus the
 * partial tick. Nothing is drawn during the shadow pass.
 */
abstract class FxParticle extends Particle {
    /** Fullbright light packing. */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** Plain white tint. */
    static final float[] WHITE = { 1f, 1f, 1f };

    /** Ribbon width scales in blocks for the core and the halo, and the thinnest ribbon still drawn. */
    static final float CORE = 0.09f;
    static final float HALO = 0.2f;
    static final float MIN_LINE = 0.05f;
    /**
     * Segment length in blocks that ribbon maps to one full pass across a sprite's U range.
     */
    private static final double TILE = 0.5;

    /**
     * Row indices into the storm_native set, passed by callers to strip as the sprite index.
     */
    static final int IMPACT_HALO = 2, IMPACT_CORE = 3, SHARD = 4;

    /**
     * Per-effect seed that subclasses mix into their Random instances, so each redraw repeats the
     * same layout.
     */
    final long seed;
    /**
     * Shard thinning divisor from the particle setting: 0 draws no shards, 2 draws every other
     * shard and 1 draws all of them.
     */
    final int shardShare;

    /** Age in whole ticks for the current draw call only; set before any branch reads it. */
    int beat;

    /**
     * Valid only while m_5744_ is running draw; corner writes through it, so calling a drawing
     * helper outside draw fails.
     */
    private VertexConsumer out;
    private Camera camera;
    /**
     * Eye position from the last render call; it is not cleared afterwards, unlike out and camera.
     */
    Vec3 eye;

    FxParticle(ClientLevel level, Vec3 at, long seed, int life) {
        super(level, at.f_82479_, at.f_82480_, at.f_82481_);
        this.seed = seed;
        this.f_107225_ = life;
        this.f_107219_ = false;
        this.f_107226_ = 0f;
        ParticleStatus status = Minecraft.m_91087_().f_91066_.m_231929_().m_231551_();
        // MINIMAL maps to 0, DECREASED to 2, and any other status to 1. The value is read once, so
        // a settings change does not affect particles already alive.
        this.shardShare = status == ParticleStatus.MINIMAL ? 0 : status == ParticleStatus.DECREASED ? 2 : 1;
    }

    /** False until both storm sprite sets have been registered. */
    static boolean ready() {
        // FxParticle.sprite returns null for a missing set and ribbon and strip then skip drawing,
        // so this lets callers avoid spawning effects that would draw nothing.
        return FxSprites.set("storm_bolt") != null && FxSprites.set("storm_native") != null;
    }

    /** Draws this effect at {@code t} = its age + partial tick. */
    abstract void draw(float t);

    /** Ages the particle and removes it once its lifetime has passed. */
    @Override
    public void m_5989_() {
        // The post-increment compares the old age, so m_107274_ is first called on the tick where
        // the age goes from f_107225_ to f_107225_ + 1.
        if (f_107224_++ >= f_107225_) m_107274_();
    }

    /** Always drawn; never frustum-culled. */
    @Override
    public boolean shouldCull() {
        return false;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partial) {
        // Returns before touching any state, so the shadow pass leaves out and camera untouched.
        if (ShaderPass.shadow()) return;
        this.out = consumer;
        this.camera = camera;
        this.eye = camera.m_90583_();
        // beat is fixed before draw so every helper in one frame sees the same whole-tick age,
        // while draw receives the fractional time.
        this.beat = f_107224_;
        try {
            draw(beat + partial);
        } finally {
            // Cleared in finally so a throwing draw still releases the consumer and camera for
            // this frame.
            this.out = null;
            this.camera = null;
        }
    }

    // ---- drawing ------------------------------------------------------------------------------

    /** A strand: a halo ribbon that thins over its life under a core ribbon that fades out early. */
    void strand(List<Vec3> points, float u, float radius, float[][] bands) {
        // u is the strand's normalised life; at 1 or beyond nothing is drawn.
        if (u >= 1f) return;
        // The halo thins with (1 - u)^0.8; at u = 0.5 and radius 1 this gives 0.2 × 0.574 ≈ 0.115
        // blocks.
        float halo = HALO * radius * (float) Math.pow(1f - u, 0.8f);
        // Picks one of four halo frames by life quarter; u = 0.5 gives frame 2, so storm_bolt
        // sprite 3 is used.
        int frame = Math.min(3, (int) (u * 4f));
        // Colour by whole tick: beat 0 uses bands[1], beat 1 uses bands[0], beat 2 uses bands[1]
        // again, and beat 3 onward uses bands[2]. With RuneFx palettes that is main, core, main,
        // then the deep shade.
        float[] energy = beat < 3 ? (beat % 2 == 0 ? bands[1] : bands[0]) : bands[2];
        ribbon(points, halo, sprite("storm_bolt", 1 + frame), energy);
        // The core keeps full width for the first quarter of life and then shrinks linearly to
        // zero at u = 0.42. With radius 1 it falls below MIN_LINE after about u = 0.325.
        float core = CORE * radius * (u < 0.25f ? 1f : Math.max(0f, 1f - (u - 0.25f) / 0.17f));
        // Drawn after the halo so the core sits on top, always in the first band's colour.
        if (core >= MIN_LINE) ribbon(points, core, sprite("storm_bolt", 0), bands[0]);
    }

    /** Width scale for a live strand: thinner on the third tick. */
    float flicker() {
        return beat == 2 ? 0.6f : 1f;
    }

    /**
     * Two jagged side-forks off {@code line}, each starting in the middle half so they branch off
     * the line rather than off an endpoint.
     */
    void forks(List<Vec3> line, Random r, float u, double reachMin, double reachMax, float[][] bands) {
        int n = line.size();
        for (int f = 0; f < 2; f++) {
            // The fork start index lies in [n/4, n/4 + n/2); for n = 9 it is 2 to 5. The max(1, …)
            // keeps nextInt valid for lists shorter than two points.
            int at = n / 4 + r.nextInt(Math.max(1, n / 2));
            Vec3 start = line.get(at);
            // Local direction from the neighbouring points, clamped at the ends of the list.
            Vec3 way = line.get(Math.min(n - 1, at + 1)).m_82546_(line.get(Math.max(0, at - 1))).m_82541_();
            Vec3 across = way.m_82537_(eye.m_82546_(start));
            // Falls back to a fixed perpendicular when the line points straight at the eye and the
            // result nearly vanishes.
            across = across.m_82556_() < 1e-6 ? perpendicular(way) : across.m_82541_();
            // Each fork leans 35 to 60 degrees away from the line; the sign flip sends the two
            // forks to opposite sides.
            double swing = Math.toRadians(35 + r.nextDouble() * 25) * (f == 0 ? 1 : -1);
            Vec3 dir = way.m_82490_(Math.cos(swing)).m_82549_(across.m_82490_(Math.sin(swing)));
            double reach = reachMin + r.nextDouble() * (reachMax - reachMin);
            // Each fork is a two-point line jagged twice with a quarter of its reach, drawn at
            // radius 0.55 with the parent's life fraction.
            strand(jag(List.of(start, start.m_82549_(dir.m_82490_(reach))), 2, reach * 0.25, r),
                    u, 0.55f, bands);
        }
    }

    /** An impact flash from {@code bornAt}: tinted halo frames with a white core over the first four. */
    void bloom(Vec3 at, float u, float bornAt, float radius, float[] tint, int sprite) {
        if (u < bornAt) return;
        // tick counts whole ticks since bornAt and selects the frame, so u = 13.4 with bornAt 12
        // gives frame 1.
        int tick = (int) (u - bornAt);
        // The sprite parameter caps how many of the eight frames play; with sprite = 5 the halo
        // shows ticks 0 to 4 and the white core ticks 0 to 3.
        if (tick < Math.min(8, sprite)) strip(IMPACT_HALO, tick, 8, at, radius, tint);
        if (tick < Math.min(4, sprite)) strip(IMPACT_CORE, tick, 8, at, radius, WHITE);
    }

    /** Impact shards, seeded so every frame places them the same way. */
    void shards(Vec3 at, float u, int count, double lo, double hi, long epochSeed, float[] tint, double gravity) {
        // Shards exist only for u in [1, 8), and never when shardShare is 0. Callers shift u to
        // move this window.
        if (u < 1f || u >= 8f || shardShare == 0) return;
        // A fresh Random from the same seed every frame reproduces each shard's direction, speed,
        // size and frame.
        Random r = new Random(epochSeed);
        float age = u - 1f;
        for (int i = 0; i < count; i++) {
            // The upward bias of 0.4 on the vertical Gaussian makes most shards leave upward
            // before normalising.
            Vec3 way = new Vec3(r.nextGaussian(), r.nextGaussian() * 0.5 + 0.4, r.nextGaussian()).m_82541_();
            double v = 0.09 + r.nextDouble() * 0.05;
            double size = lo + r.nextDouble() * (hi - lo);
            int frame = r.nextInt(4);
            // All random values are drawn before this skip, so thinned or halved shards never
            // shift the values later shards get. From u = 4 odd shards drop out as well.
            if (i % shardShare != 0 || u >= 4f && i % 2 == 1) continue;
            // Geometric damping, summed over age: distance tends to v × 5, 0.45 to 0.7 blocks. At
            // age 3 it has covered v × 2.44.
            double away = v * (1.0 - Math.pow(0.8, age)) / 0.2; // damped; settles into the air
            // The drop grows with age squared; a negative gravity makes shards rise instead.
            Vec3 p = at.m_82549_(way.m_82490_(away)).m_82520_(0, -gravity * age * age, 0);
            // Size is halved once u reaches 4, for a shrinking tail.
            strip(SHARD, frame, 4, p, (float) (size * (u >= 4f ? 0.25 : 0.5)), tint);
        }
    }

    /** Marks circling {@code feet} at a given height, starting from a seeded angle. */
    void orbit(Vec3 feet, float u, int count, double radius, double height, double speed,
            float size, float[] tint, long epochSeed) {
        // Seeded per effect so the starting angle is the same on every frame.
        Random r = new Random(epochSeed);
        double start = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < count; i++) {
            // Marks are spaced evenly around the circle and advance u × speed radians; a negative
            // speed reverses the spin.
            double angle = start + i * Math.PI * 2 / count + u * speed;
            // Alternate marks sit 0.06 blocks above or below the given height, giving a zig-zag
            // ring.
            Vec3 p = feet.m_82520_(Math.cos(angle) * radius, height + (i % 2 == 0 ? 0.06 : -0.06),
                    Math.sin(angle) * radius);
            // Frame cycles through the four shard frames, offset by the seed's low two bits so
            // different seeds start on different frames.
            strip(SHARD, (i + (int) (epochSeed & 3)) & 3, 4, p, size, tint);
        }
    }

    /** One vertical frame of a storm_native sprite, drawn as a billboard. */
    void strip(int row, int frame, int frames, Vec3 at, float size, float[] rgba) {
        TextureAtlasSprite sprite = sprite("storm_native", row);
        // Draws nothing until the storm_native set is registered.
        if (sprite == null) return;
        // frame selects one of frames equal slices of the sprite's 16-unit V range, from
        // 16·frame/frames to 16·(frame+1)/frames.
        billboard(at, size, sprite,
                sprite.m_118393_(16.0 * frame / frames), sprite.m_118393_(16.0 * (frame + 1) / frames), rgba);
    }

    // ---- primitives -----------------------------------------------------------------------

    /** Camera-facing quad, pulled slightly toward the eye and shrunk when close to it. */
    private void billboard(Vec3 at, float size, TextureAtlasSprite sprite, float v0, float v1, float[] rgba) {
        double dist = at.m_82554_(eye);
        // Scale factor is dist / 4 clamped to [0.3, 1]; at 2 blocks a quad is drawn at half size.
        size *= (float) Math.min(1.0, Math.max(0.3, dist / 4.0)); // smaller up close
        Vector3f right = camera.m_252775_(), up = camera.m_253028_();
        // Shift toward the eye is 0.08 × dist, capped at 0.35; at 2 blocks it moves 0.16 blocks.
        // This helps the quad sit in front of the surface it marks.
        Vec3 c = at.m_82549_(eye.m_82546_(at).m_82541_().m_82490_(Math.min(0.35, dist * 0.08)));
        double rx = right.x() * size, ry = right.y() * size, rz = right.z() * size;
        double ux = up.x() * size, uy = up.y() * size, uz = up.z() * size;
        // Corners are centre ± right ± up scaled by size, so size is the half-extent of the quad.
        quad(c.f_82479_ + rx - ux, c.f_82480_ + ry - uy, c.f_82481_ + rz - uz,
                sprite.m_118409_(), v1,
                c.f_82479_ - rx - ux, c.f_82480_ - ry - uy, c.f_82481_ - rz - uz,
                sprite.m_118410_(), v1,
                c.f_82479_ - rx + ux, c.f_82480_ - ry + uy, c.f_82481_ - rz + uz,
                sprite.m_118410_(), v0,
                c.f_82479_ + rx + ux, c.f_82480_ + ry + uy, c.f_82481_ + rz + uz,
                sprite.m_118409_(), v0, rgba);
    }

    /**
     * Camera-facing ribbon over a polyline. V spans the ribbon width; U runs along each segment,
     * covering the full sprite only for segments at least one tile long.
     */
    void ribbon(List<Vec3> points, float width, TextureAtlasSprite sprite, float[] rgba) {
        // Needs at least two points and a sprite; widths under MIN_LINE are dropped.
        if (sprite == null || width < MIN_LINE || points.size() < 2) return;
        int n = points.size();
        double[][] left = new double[n][], right = new double[n][];
        for (int i = 0; i < n; i++) {
            Vec3 p = points.get(i);
            // Central difference for inner points and one-sided at the ends; this also gives zero
            // for repeated neighbouring points, which the fallback below covers.
            Vec3 tangent = points.get(Math.min(n - 1, i + 1)).m_82546_(points.get(Math.max(0, i - 1)));
            Vec3 side = tangent.m_82537_(eye.m_82546_(p)); // camera-facing side axis
            double len = side.m_82553_();
            // Side axis is near zero when the tangent points at the eye, so a fixed perpendicular
            // of unit length is used instead.
            if (len < 1e-6) { side = perpendicular(tangent.m_82541_()); len = 1; }
            // Scaling to half the width on each side makes the full ribbon exactly width across.
            side = side.m_82490_(width * 0.5 / len);
            left[i] = new double[] { p.f_82479_ + side.f_82479_, p.f_82480_ + side.f_82480_, p.f_82481_ + side.f_82481_ };
            right[i] = new double[] { p.f_82479_ - side.f_82479_, p.f_82480_ - side.f_82480_, p.f_82481_ - side.f_82481_ };
        }
        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_(), v0 = sprite.m_118411_(), v1 = sprite.m_118412_();
        for (int i = 0; i < n - 1; i++) {
            // A segment shorter than TILE uses only part of the sprite: a 0.25-block segment
            // covers half its U range.
            float span = (float) Math.min(1.0, points.get(i).m_82554_(points.get(i + 1)) / TILE);
            // Every segment restarts U at u0, so texture does not carry over across joints.
            float ue = u0 + (u1 - u0) * span;
            quad(left[i][0], left[i][1], left[i][2], u0, v0,
                    right[i][0], right[i][1], right[i][2], u0, v1,
                    right[i + 1][0], right[i + 1][1], right[i + 1][2], ue, v1,
                    left[i + 1][0], left[i + 1][1], left[i + 1][2], ue, v0, rgba);
        }
    }

    /** Emitted in both windings so the quad shows from either side. */
    private void quad(double x0, double y0, double z0, float u0, float vv0,
            double x1, double y1, double z1, float u1, float vv1,
            double x2, double y2, double z2, float u2, float vv2,
            double x3, double y3, double z3, float u3, float vv3, float[] rgba) {
        // Corners go in order 0-1-2-3 for one winding.
        corner(x0, y0, z0, u0, vv0, rgba);
        corner(x1, y1, z1, u1, vv1, rgba);
        corner(x2, y2, z2, u2, vv2, rgba);
        corner(x3, y3, z3, u3, vv3, rgba);
        // Then in reverse, 3-2-1-0, giving the back face.
        corner(x3, y3, z3, u3, vv3, rgba);
        corner(x2, y2, z2, u2, vv2, rgba);
        corner(x1, y1, z1, u1, vv1, rgba);
        corner(x0, y0, z0, u0, vv0, rgba);
    }

    private void corner(double x, double y, double z, float u, float v, float[] rgba) {
        // Positions are sent relative to the eye. Only the first three rgba entries are read;
        // alpha is always 1 and light is always FULL_BRIGHT.
        out.m_5483_((float) (x - eye.f_82479_), (float) (y - eye.f_82480_), (float) (z - eye.f_82481_))
                .m_7421_(u, v).m_85950_(rgba[0], rgba[1], rgba[2], 1f).m_85969_(FULL_BRIGHT).m_5752_();
    }

    // ---- shared geometry & time helpers ---------------------------------------------------------

    /** Seed step: one per tick for the first four ticks, then one per two ticks. */
    static long epoch(float u) {
        // u = 0 to 3.9 gives 0 to 3, u = 4 to 5.9 gives 4 and u = 6 to 7.9 gives 5. Seeds built
        // from this change every tick at first, then every other tick.
        return u < 4f ? (long) u : 4 + (long) ((u - 4) / 2);
    }

    /**
     * Recursive midpoint displacement. Offsets are taken perpendicular to the segment and to the
     * midpoint-to-camera ray, with a smaller random push along the remaining axis, so the line
     * zig-zags on screen; the amplitude halves with each pass.
     */
    List<Vec3> jag(List<Vec3> points, int iterations, double amplitude, Random r) {
        // Each pass turns n points into 2n - 1; a two-point line with 3 passes ends with 9 points.
        double amp = amplitude;
        for (int it = 0; it < iterations; it++) {
            List<Vec3> next = new ArrayList<>(points.size() * 2);
            for (int i = 0; i < points.size() - 1; i++) {
                Vec3 p = points.get(i), q = points.get(i + 1);
                // Only midpoints are displaced; existing points are copied through unchanged.
                Vec3 mid = p.m_165921_(q, 0.5);
                Vec3 way = q.m_82546_(p).m_82541_();
                Vec3 across = way.m_82537_(eye.m_82546_(mid));
                across = across.m_82556_() < 1e-6 ? perpendicular(way) : across.m_82541_();
                Vec3 deep = way.m_82537_(across).m_82541_();
                // Main displacement takes a random sign and magnitude between half and all of the
                // current amplitude.
                double shove = (r.nextBoolean() ? 1 : -1) * amp * (0.5 + r.nextDouble() * 0.5);
                next.add(p);
                // The depth push is Gaussian at 0.3 of the amplitude, so it adds depth without
                // dominating the on-screen zig-zag.
                next.add(mid.m_82549_(across.m_82490_(shove)).m_82549_(deep.m_82490_(r.nextGaussian() * amp * 0.3)));
            }
            // The last point is added once after the loop because each segment adds only its start
            // and midpoint.
            next.add(points.get(points.size() - 1));
            points = next;
            // Halving the amplitude every pass keeps finer detail smaller than coarse bends.
            amp *= 0.5;
        }
        return points;
    }

    /** Pulls each point toward the eye by a tenth of its distance, at most {@code max}. */
    List<Vec3> toEye(List<Vec3> points, double max) {
        List<Vec3> moved = new ArrayList<>(points.size());
        for (Vec3 p : points) {
            double dist = p.m_82554_(eye);
            // At 2 blocks a point moves 0.2 toward the eye unless max is smaller.
            moved.add(p.m_82549_(eye.m_82546_(p).m_82541_().m_82490_(Math.min(max, dist * 0.1))));
        }
        return moved;
    }

    /** The leading {@code t} fraction (by length) of a polyline, endpoint interpolated. */
    static List<Vec3> prefix(List<Vec3> points, float t) {
        // t of 1 or more returns the given list itself rather than a copy.
        if (t >= 1f) return points;
        double total = 0;
        for (int i = 0; i < points.size() - 1; i++) total += points.get(i).m_82554_(points.get(i + 1));
        // Target length along the line; for two 1-block segments and t = 0.5 it is 1.
        double want = total * t;
        List<Vec3> cut = new ArrayList<>();
        cut.add(points.get(0));
        for (int i = 0; i < points.size() - 1; i++) {
            Vec3 a = points.get(i), b = points.get(i + 1);
            double len = a.m_82554_(b);
            // The cut falls in this segment; equality counts, so t = 0.5 above ends exactly on the
            // second point.
            if (len >= want) {
                // A zero-length segment takes its end point instead of dividing by almost zero; t
                // = 0 yields the first point twice.
                cut.add(a.m_165921_(b, len < 1e-6 ? 1 : want / len));
                return cut;
            }
            want -= len;
            cut.add(b);
        }
        // Only reached when rounding leaves want above the total length, giving the full polyline.
        return cut;
    }

    static Vec3 perpendicular(Vec3 way) {
        // The helper is world up unless way is nearly vertical, where the x axis avoids a
        // near-zero cross product.
        Vec3 helper = Math.abs(way.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        return way.m_82537_(helper).m_82541_();
    }

    /** Sprite {@code index} of 4 from a registered set, or null if the set is missing. */
    static TextureAtlasSprite sprite(String set, int index) {
        SpriteSet sprites = FxSprites.set(set);
        // Null when the set is missing; drawing code checks for null and skips.
        return sprites == null ? null : sprites.m_5819_(index, 4);
    }
}
