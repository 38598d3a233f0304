/* Stand-in for Minecraft's PlayerList, written from the mod's calls. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    /** A player joins: listed, and added to its level. */
    public void add(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    /** A player leaves: PlayerLoggedOutEvent, then out of the list and its level. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.discard();
    }

    /**
     * A player respawns as a new entity of the same profile, keeping its equipment when keepAll (kept inventory, the
     * way back from the End); the old one leaves, the new one joins, then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAll) {
        ServerPlayer player = new ServerPlayer(server, old.m_284548_(), old.m_36316_());
        if (keepAll) for (EquipmentSlot slot : EquipmentSlot.values()) player.m_8061_(slot, old.m_6844_(slot));
        players.remove(old);
        old.discard();
        add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
