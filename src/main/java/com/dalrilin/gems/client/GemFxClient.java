/*
 * Turns each gem effect event into visuals on the client and counts which path each kind took:
 * full effects through StormStrike and RuneFx, or GemSparks particles as a fallback. play checks
 * the event's dimension and picks the path; for full storm links it only queues the event in
 * PENDING. onTick drains PENDING at the start of the next client tick, groups the queued links
 * into blows by their shared from-point, and draws each blow as one chain through
 * StormStrike.jump.
 */
package com.dalrilin.gems.client;

import com.dalrilin.gems.GemClientConfig;
import com.dalrilin.gems.GemFx;
import com.dalrilin.gems.GemSparks;
import com.dalrilin.gems.KaelosGems;
import com.dalrilin.gems.client.fx.RuneFx;
import com.dalrilin.gems.client.fx.StormStrike;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side gem effects.
 *
 * When the storm renderer is ready and {@link GemClientConfig#runewordEffects()} is on, each kind
 * is drawn in full: storm links and impacts through {@link StormStrike}, everything else as a
 * {@link RuneFx} formation. Otherwise every kind falls back to small {@link GemSparks} particles.
 *
 * Storm links are held until the next client tick, so that all links of one blow play as a single
 * connected chain.
 */
@Mod.EventBusSubscriber(modid = KaelosGems.MOD_ID, value = Dist.CLIENT)
public final class GemFxClient {
    // One tally per kind: OWN counts events drawn as full effects, SPARKS those drawn as plain sparks.

    public static final int[] OWN = new int[GemFx.Kind.values().length];
    public static final int[] SPARKS = new int[GemFx.Kind.values().length];

    private GemFxClient() {
    }

    /**
     * Events for another dimension, or events that arrive while no level is loaded, are dropped
     * before either tally is touched.
     */
    public static void play(GemFx.Event event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_46472_().equals(event.dimension())) return;

        int id = event.kind().ordinal();
        // Full effects only when the storm renderer is ready and runeword effects are enabled.
        if (StormStrike.ready() && GemClientConfig.runewordEffects()) {
            OWN[id]++;
            switch (event.kind()) {
                // Links are not drawn yet, because onTick needs every link of the blow before it
                // can chain them.
                case STORM_LINK -> PENDING.add(event);
                case STORM_IMPACT -> StormStrike.impact(level, event.from(), event.seed());
                default -> RuneFx.play(level, event);
            }
            return;
        }
        SPARKS[id]++;

        // Seeding from the event makes the same event always scatter its sparks the same way, and
        // every GemSparks helper below draws from this one generator in turn.
        RandomSource random = RandomSource.m_216335_(event.seed());
        // Every fallback spark reaches the world through this sink, which maps the family name
        // through GemSparks.TYPES to its particle type and passes position and velocity on axis by
        // axis.
        GemSparks.Sink sink = (kind, at, vel) -> level.m_7106_(
                GemSparks.TYPES.get(kind).get(), at.f_82479_, at.f_82480_, at.f_82481_,
                vel.f_82479_, vel.f_82480_, vel.f_82481_);

        Vec3 from = event.from();
        Vec3 to = event.to();
        switch (event.kind()) {
            case STORM_LINK -> {
                GemSparks.arc(sink, random, "storm", from, to, 14);
                GemSparks.burst(sink, random, "storm", to, 5, 0.12);
            }
            case STORM_IMPACT -> {
                GemSparks.burst(sink, random, "storm", from, 12, 0.2);
                GemSparks.burst(sink, random, "holy", from, 6, 0.08);
            }
            case SPELLED -> GemSparks.ring(sink, random, "gold", from, 0.6, 14);
            case CLEANSE -> GemSparks.ring(sink, random, "holy", from, 0.6, 12);
            case GUARD -> GemSparks.ring(sink, random, "gold", from, 0.7, 16);
            // The wraith burst sits 0.4 above the from-point on the y axis rather than at it.
            case WRAITH -> GemSparks.burst(sink, random, "holy", from.m_82520_(0, 0.4, 0), 10, 0.1);
            case EXECUTE -> GemSparks.burst(sink, random, "blood", from, 8, 0.15);
            case CHILL -> GemSparks.burst(sink, random, "ice", from, 8, 0.12);
            case LEECH -> GemSparks.toward(sink, random, "blood", from, to, 5);
            case PIERCE -> GemSparks.burst(sink, random, "gold", from, 5, 0.06);
            case REFLECT -> GemSparks.burst(sink, random, "gold", to, 10, 0.18);
        }
    }

    // Storm links waiting for the next client tick, where they are grouped into blows.
    private static final List<GemFx.Event> PENDING = new ArrayList<>();

    /**
     * Does work only in the START phase and only when links are waiting, so all links that arrived
     * during one tick are drawn together.
     */
    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || PENDING.isEmpty()) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Links of one blow share their from-point; group them to recover the blows in order.
        Map<Vec3, List<GemFx.Event>> blows = new LinkedHashMap<>();
        for (GemFx.Event link : PENDING) {
            blows.computeIfAbsent(link.from(), k -> new ArrayList<>()).add(link);
        }
        // The queue is emptied before the level check, so links received while no level is loaded
        // are discarded rather than replayed into a later world.
        PENDING.clear();
        if (level == null) return;

        for (List<GemFx.Event> blow : blows.values()) {
            // Each hop starts from the nearest point the chain has already reached.
            List<Vec3> reached = new ArrayList<>();
            reached.add(blow.get(0).from());

            int hop = 0;
            for (GemFx.Event link : blow) {
                if (!level.m_46472_().equals(link.dimension())) continue;
                // The strict less-than keeps the earlier point on a tie, so the origin wins an
                // equal distance. Example: with origin A and links to B and then C, if C is nearer
                // to B than to A, the second hop is drawn from B to C.
                Vec3 from = reached.get(0);
                for (Vec3 at : reached) {
                    if (at.m_82557_(link.to()) < from.m_82557_(link.to())) from = at;
                }
                // hop counts only drawn links, because links skipped for their dimension neither
                // advance it nor become branch points.
                StormStrike.jump(level, from, link.to(), link.seed(), hop++);
                reached.add(link.to());
            }
        }

    }
}
