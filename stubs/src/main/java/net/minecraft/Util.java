/* Stand-in for Minecraft's Util, written from the mod's calls. */
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService m_183992_() { return BACKGROUND; }

    /** Host machinery: waits for queued background work (e.g. screenshot writes) before exit. */
    public static void m_137580_() {
        BACKGROUND.shutdown();
        try {
            BACKGROUND.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
