/* Stand-in for Minecraft's ServerGamePacketListenerImpl, written from the mod's calls. */
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection: what is sent goes to the receiver, which the local client sets. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public Consumer<Object> receiver = message -> {};

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) { receiver.accept(packet); }
}
