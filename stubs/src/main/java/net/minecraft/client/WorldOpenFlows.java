/* Stand-in for Minecraft's WorldOpenFlows, written from the mod's calls. */
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

public class WorldOpenFlows {
    private final Minecraft mc;

    WorldOpenFlows(Minecraft mc) { this.mc = mc; }

    /** Makes a fresh world: the integrated server with its level, the player joining it, and the client's view of both. */
    public void m_233157_(String folder, LevelSettings settings, WorldOptions options, Function<RegistryAccess, WorldDimensions> dimensions) {
        // Only the world presets go into the registries handed to the dimensions function, while
        // Minecraft passes the full loaded set.
        RegistryAccess registries = new RegistryAccess();
        Registry<WorldPreset> presets = new Registry<>();
        WorldPresets.ALL.forEach(presets::register);
        registries.add(Registries.f_256729_, presets);
        WorldDimensions made = dimensions.apply(registries);
        IntegratedServer server = new IntegratedServer(folder, settings, options, made);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Player"));
        // The player starts at a fixed point (y -60 on a flat world, 64 otherwise), not at the
        // level's spawn point as in Minecraft.
        player.m_7678_(0.5, made.flat() ? -60 : 64, 0.5, 0, 0);
        player.f_8906_.receiver = message -> mc.execute(() -> receive(message));
        server.m_6846_().add(player);
        mc.server = server;
        mc.f_91073_ = new ClientLevel(server.overworld());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        mc.m_91152_(null);
    }

    /** What the server sends the player: particles are spawned in the client level (count 0: the offsets are the motion). */
    private void receive(Object message) {
        ClientLevel level = mc.f_91073_;
        if (!(message instanceof ServerLevel.Particles p) || level == null) return;
        if (p.count() == 0) {
            level.m_7106_(p.type(), p.x(), p.y(), p.z(), p.dx() * p.speed(), p.dy() * p.speed(), p.dz() * p.speed());
            return;
        }
        RandomSource r = level.f_46441_;
        for (int i = 0; i < p.count(); i++)
            level.m_7106_(p.type(), p.x() + r.m_188583_() * p.dx(), p.y() + r.m_188583_() * p.dy(), p.z() + r.m_188583_() * p.dz(),
                    r.m_188583_() * p.speed(), r.m_188583_() * p.speed(), r.m_188583_() * p.speed());
    }
}
