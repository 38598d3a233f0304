/* Stand-in host machinery: Forge's game-test server: runs every @GameTest of the mods' @GameTestHolder classes in one level. */
package net.minecraftforge.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.gametest.GameTestHolder;

final class GameTestServer {
    private static final int SPACING = 64;

    private static final class Run {
        final String name;
        final int timeout;
        final GameTestHelper helper;
        int ticks;
        String timedOut;

        Run(String name, int timeout, GameTestHelper helper) {
            this.name = name;
            this.timeout = timeout;
            this.helper = helper;
        }

        boolean over() { return timedOut != null || helper.done(); }
    }

    private GameTestServer() {}

    static int run() throws Exception {
        Host.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        Host.server(server);
        ServerLevel level = server.overworld();
        Map<String, List<Method>> batches = new LinkedHashMap<>();
        List<Method> tests = new ArrayList<>();
        for (Class<?> holder : Host.annotated(GameTestHolder.class)) {
            if (!Host.mods().contains(holder.getAnnotation(GameTestHolder.class).value())) continue;
            for (Method m : holder.getMethods())
                if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())) tests.add(m);
        }
        tests.sort(Comparator.comparing(GameTestServer::name));
        for (Method m : tests) batches.computeIfAbsent(m.getAnnotation(GameTest.class).m_177043_(), k -> new ArrayList<>()).add(m);
        int passed = 0, failed = 0, area = 0;
        for (List<Method> batch : batches.values()) {
            List<Run> runs = new ArrayList<>();
            for (Method m : batch) {
                Run run = new Run(name(m), m.getAnnotation(GameTest.class).m_177042_(), new GameTestHelper(level, new BlockPos(SPACING * area++, 0, 0)));
                runs.add(run);
                try {
                    m.invoke(null, run.helper);
                } catch (InvocationTargetException e) {
                    run.helper.error(e.getCause());
                }
            }
            while (runs.stream().anyMatch(r -> !r.over())) {
                server.tickServer();
                for (Run r : runs) {
                    if (r.over()) continue;
                    r.helper.tick();
                    if (!r.over() && ++r.ticks >= r.timeout) r.timedOut = "timed out after " + r.timeout + " ticks";
                }
            }
            for (Run r : runs) {
                String failure = r.timedOut != null ? r.timedOut : r.helper.failure();
                if (failure == null) passed++; else failed++;
                System.out.println(failure == null ? "PASS " + r.name : "FAIL " + r.name + ": " + failure);
            }
            level.entities().clear();
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed > 0 ? 1 : 0;
    }

    private static String name(Method m) {
        return m.getDeclaringClass().getSimpleName() + "." + m.getName();
    }
}
