package com.dalrilin.gems;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.Host;

/** In-host helpers: a server with one level, a logged-in player, ticking. Used only inside InHost.run. */
final class Play {
    private Play() {}

    static MinecraftServer server() {
        MinecraftServer server = new MinecraftServer();
        Host.server(server);
        return server;
    }

    /** A real (not fake) player logged in to the server's overworld. */
    static ServerPlayer player(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "tester"));
        server.m_6846_().add(player);
        return player;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
