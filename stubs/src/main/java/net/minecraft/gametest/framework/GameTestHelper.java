/* Stand-in for Minecraft's GameTestHelper, written from the mod's calls. */
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** One test's handle on its area of the level. The runner calls tick() once per level tick and reads done()/failure(). */
public class GameTestHelper {
    private record Task(long due, Runnable run) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private boolean done;
    private String failure;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }

    public Vec3 m_177227_(Vec3 relative) {
        return relative.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    /** Spawns at the bottom centre of the block at origin + pos. */
    public <E extends Entity> E m_177329_(EntityType<E> type, BlockPos pos) {
        E entity = type.m_20615_(level);
        entity.m_7678_(origin.m_123341_() + pos.m_123341_() + 0.5, origin.m_123342_() + pos.m_123342_(),
                origin.m_123343_() + pos.m_123343_() + 0.5, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    public Player m_177368_() { return new Player(level, new GameProfile(UUID.randomUUID(), "test-mock-player")); }

    public void m_246336_(boolean condition, String message) {
        if (!condition) m_177284_(message);
    }

    public void m_177412_() { done = true; }

    /** Records the failure and throws, which ends the test's current step. */
    public void m_177284_(String message) {
        error(new GameTestAssertException(message));
        throw new GameTestAssertException(message);
    }

    public void m_177306_(int delay, Runnable task) { tasks.add(new Task(ticks + delay, task)); }

    /** Fails the test with what a step threw, unless it has already ended. */
    public void error(Throwable t) {
        if (done) return;
        done = true;
        failure = t instanceof GameTestAssertException ? t.getMessage() : t.toString();
    }

    /** One tick: runs each task that has come due, in the order they were scheduled. */
    public void tick() {
        ticks++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due() > ticks || done) continue;
            tasks.remove(task);
            try {
                task.run().run();
            } catch (Throwable t) {
                error(t);
            }
        }
    }

    public boolean done() { return done; }

    /** Null when the test passed (once done). */
    public String failure() { return failure; }
}
