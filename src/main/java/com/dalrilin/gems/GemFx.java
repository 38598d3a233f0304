/*
 * Sends gem effects as small packets on a play-to-client channel and leaves the drawing to the
 * client. send builds an Event from the kind, the level's dimension, two points, a seed drawn from
 * the level's random and an optional entity id. It then sends the Event to every player tracking
 * the chunk that holds the start point, while body derives the two points from an entity's box.
 * register must run once during mod construction before anything is sent, and write and read must
 * keep the same field order.
 */
package com.dalrilin.gems;

import com.dalrilin.gems.client.GemFxClient;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Gem visual effects sent from the server to the clients tracking the chunk where an effect starts.
 * The channel carries only the effect's kind, dimension, two points, a seed and an optional entity
 * to follow; the client builds the picture.
 */
public final class GemFx {
    /**
     * Both sides accept a peer with the same version or with no such channel at all, so players
     * without the mod can still join; a change to the wire format needs a new value here.
     */
    private static final String VERSION = "1";

    /** Which effect a stroke shows. */
    public enum Kind {
        /**
         * Kinds go over the wire by ordinal, so reordering or inserting constants changes what the
         * other side reads unless VERSION also changes.
         */
        STORM_IMPACT,
        STORM_LINK,
        SPELLED,
        CLEANSE,
        GUARD,
        WRAITH,
        EXECUTE,
        CHILL,
        LEECH,
        PIERCE,
        REFLECT
    }

    public static final int STORM_HOP = 2;

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(KaelosGems.MOD_ID, "fx"), () -> VERSION,
            NetworkRegistry.acceptMissingOr(VERSION), NetworkRegistry.acceptMissingOr(VERSION));

    private GemFx() {}

    static void register() {
        // Message id 0 on this channel; consumerMainThread runs handle on the receiving side's
        // main thread rather than the network thread.
        CHANNEL.messageBuilder(Event.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Event::write).decoder(Event::read).consumerMainThread(Event::handle).add();
    }

    /** A stroke from one point to another, shown to the players tracking the chunk at {@code from}. */
    public static void send(ServerLevel level, Kind kind, Vec3 from, Vec3 to) {
        send(level, kind, from, to, -1);
    }

    /** The same, with the id of an entity the effect follows, or -1 for none. */
    public static void send(ServerLevel level, Kind kind, Vec3 from, Vec3 to, int follow) {
        // The seed is drawn on the server and shipped with the event, so every client tracking the
        // chunk draws the same shape.
        Event event = new Event(kind, level.m_46472_(), from, to, level.f_46441_.m_188505_(), follow);
        // Only the chunk at from decides who receives the event; a long stroke whose end lies in
        // another chunk still goes only to the first chunk's trackers.
        CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(BlockPos.m_274446_(from))), event);
    }

    /**
     * A stroke on an entity's body: from its feet or the centre of its box up to the top of its box,
     * following the entity.
     */
    public static void body(ServerLevel level, Kind kind, Entity entity, boolean feet) {
        AABB box = entity.m_20191_();
        // The top is the box's horizontal centre at its upper face, so the stroke stands
        // vertically through the entity.
        Vec3 top = new Vec3(box.m_82399_().f_82479_, box.f_82292_, box.m_82399_().f_82481_);
        send(level, kind, feet ? entity.m_20182_() : box.m_82399_(), top, entity.m_19879_());
    }

    /**
     * @param kind which effect is shown
     * @param seed random seed for the effect's shape
     * @param follow the entity an end rides, or -1 if neither does
     */
    public record Event(Kind kind, ResourceKey<Level> dimension, Vec3 from, Vec3 to, long seed, int follow) {
        void write(FriendlyByteBuf buf) {
            // Field order is kind, dimension id, from x y z, to x y z, seed, then follow as a
            // varint; read takes them back in exactly this order.
            buf.m_130068_(kind);
            buf.m_130085_(dimension.m_135782_());
            buf.writeDouble(from.f_82479_).writeDouble(from.f_82480_).writeDouble(from.f_82481_);
            buf.writeDouble(to.f_82479_).writeDouble(to.f_82480_).writeDouble(to.f_82481_);
            buf.writeLong(seed);
            buf.m_130130_(follow);
        }

        static Event read(FriendlyByteBuf buf) {
            Kind kind = buf.m_130066_(Kind.class);
            // The dimension is rebuilt as a key in the dimension registry from the id that write
            // sent.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_());
            Vec3 from = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            Vec3 to = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            long seed = buf.readLong();
            return new Event(kind, dimension, from, to, seed, buf.m_130242_());
        }

        void handle(Supplier<NetworkEvent.Context> context) {
            // The nested supplier keeps the client-only class from loading on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GemFxClient.play(this));
        }
    }
}
