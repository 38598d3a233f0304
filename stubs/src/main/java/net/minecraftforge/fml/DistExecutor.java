/* Stand-in for Forge's DistExecutor, written from the mod's calls. */
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Host;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == (Host.client() ? Dist.CLIENT : Dist.DEDICATED_SERVER)) toRun.get().run();
    }
}
