/* Stand-in host machinery: the class path read as the game's resource and data packs (directories and mod jars). */
package net.minecraftforge.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Indexes the class path once, on first use. Every file under a directory entry is kept, but a jar
 * is kept only when it carries META-INF/mods.toml. For any path, read returns only the first match
 * on the class path.
 */
public final class Resources {
    private static TreeSet<String> index;

    private Resources() {}

    /** Every resource path under `folder` (any depth) ending with `suffix`, sorted. */
    public static List<String> list(String folder, String suffix) {
        String prefix = folder.isEmpty() || folder.endsWith("/") ? folder : folder + "/";
        return index().stream().filter(p -> p.startsWith(prefix) && p.endsWith(suffix)).toList();
    }

    /** The text of the first resource of that path on the class path, or null. */
    public static String read(String path) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized TreeSet<String> index() {
        if (index != null) return index;
        index = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(f -> index.add(root.relativize(f).toString().replace(File.separatorChar, '/')));
                    }
                } else if (Files.isRegularFile(root)) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        if (zip.getEntry("META-INF/mods.toml") != null) {
                            zip.stream().filter(e -> !e.isDirectory()).map(ZipEntry::getName).forEach(index::add);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return index;
    }
}
