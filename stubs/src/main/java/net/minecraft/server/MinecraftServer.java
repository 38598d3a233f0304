/* Stand-in for Minecraft's MinecraftServer, written from the mod's calls. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** Holds the levels and the player list; each tick runs the queued tasks, then ticks every level. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public long tickCount;

    public MinecraftServer() { levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD)); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList m_6846_() { return players; }

    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }
}
