package com.dalrilin.gems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.standin.Main;

/**
 * Runs test code the way the host runs the mod: inside a fresh game loader (mixins applied), after
 * the host has loaded the mod on one side. Tests work in target/test-run (surefire's folder).
 */
final class InHost {
    private InHost() {}

    /** Companion mods: the host's default set. */
    static final String DEFAULT = "curios,irons_spellbooks,irons_apothic,jei,oculus";

    /** Removes config/ so the next load writes fresh files. */
    static void freshConfig() throws IOException {
        Path dir = Path.of("config");
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static void config(String file, String from, String to) throws IOException {
        Path path = Path.of("config", file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    /** Loads the mod on side (SERVER or CLIENT) with the given companion mods, then calls test.method() in the loader. */
    static void run(String side, String mods, Class<?> test, String method) throws Throwable {
        String old = System.setProperty("kaelos.mods", mods);
        Thread thread = Thread.currentThread();
        ClassLoader context = thread.getContextClassLoader();
        try (URLClassLoader loader = Main.loader()) {
            thread.setContextClassLoader(loader);
            Class<?> dist = loader.loadClass("net.minecraftforge.api.distmarker.Dist");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object which = Enum.valueOf((Class) dist, side.equals("CLIENT") ? "CLIENT" : "DEDICATED_SERVER");
            Class.forName("net.minecraftforge.standin.Host", true, loader).getMethod("load", dist).invoke(null, which);
            java.lang.reflect.Method call = loader.loadClass(test.getName()).getDeclaredMethod(method);
            call.setAccessible(true);
            call.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(context);
            if (old == null) System.clearProperty("kaelos.mods"); else System.setProperty("kaelos.mods", old);
        }
    }

    /** A whole start (gametest or client) with its printed output. */
    static String start(String mode, String mods, int[] code) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Map<String, String> props = new HashMap<>(Map.of("kaelos.mods", mods));
            code[0] = Main.run(mode, props);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
