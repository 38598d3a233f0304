/* Stand-in for Forge's FakePlayerFactory, written from the mod's calls. */
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private record Key(ServerLevel level, UUID id, String name) {}

    private static final Map<Key, FakePlayer> PLAYERS = new HashMap<>();

    /** The same level and profile give the same player. */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(new Key(level, profile.getId(), profile.getName()), k -> new FakePlayer(level, profile));
    }
}
