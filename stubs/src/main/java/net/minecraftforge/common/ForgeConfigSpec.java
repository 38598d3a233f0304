/* Stand-in for Forge's ForgeConfigSpec, written from the mod's calls. */
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sections;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sections) {
        this.values = values;
        this.sections = sections;
    }

    public boolean isLoaded() { return loaded; }

    /** Host: reads the TOML file, writes it back with comments and defaults when absent, extra or invalid. */
    public void load(Path file) {
        // The file is read once per call, with no watching, unlike Forge, where ModConfig loads
        // the spec and reloads it when the file changes.
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                read = new TomlParser().parse(r);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            out.set(v.path, raw != null && v.valid.test(raw) ? raw : v.def);
            out.setComment(v.path, v.comment);
            v.set(out.get(v.path));
        }
        sections.forEach(out::setComment);
        if (read == null || !read.equals(out)) {
            try {
                if (file.getParent() != null) Files.createDirectories(file.getParent());
                Files.writeString(file, new TomlWriter().writeToString(out));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        loaded = true;
    }

    private static String text(String[] lines) {
        return lines == null ? null : Arrays.stream(lines).map(l -> " " + l).collect(Collectors.joining("\n"));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String[] comment;

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sections.put(List.copyOf(path), text(comment));
            comment = null;
            return this;
        }

        public Builder pop() {
            // An empty path throws IndexOutOfBoundsException here, where Forge throws
            // IllegalArgumentException naming the path.
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String name, Object def, String extra, Predicate<Object> valid) {
            List<String> lines = new ArrayList<>(comment == null ? List.of() : List.of(comment));
            if (extra != null) lines.add(extra);
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.def = def;
            value.comment = lines.isEmpty() ? null : text(lines.toArray(String[]::new));
            value.valid = valid;
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(), name, def, null, o -> o instanceof Boolean);
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) {
            E[] all = def.getDeclaringClass().getEnumConstants();
            Function<Object, E> read = o -> Arrays.stream(all).filter(e -> e.name().equalsIgnoreCase(String.valueOf(o))).findFirst().orElse(null);
            String allowed = "Allowed Values: " + Arrays.stream(all).map(Enum::name).collect(Collectors.joining(", "));
            return add(new EnumValue<>(read), name, def.name(), allowed, o -> o instanceof String && read.apply(o) != null);
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(), name, def, "Range: " + min + " ~ " + max, o -> o instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(), name, def, "Range: " + min + " ~ " + max,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sections));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public abstract static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        Object def;
        String comment;
        Predicate<Object> valid;
        private T value;

        abstract T convert(Object raw);

        /**
         * Only load sets values here, unlike Forge, whose public set and save let mods change
         * them.
         */
        void set(Object raw) { value = convert(raw); }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        Boolean convert(Object raw) { return (Boolean) raw; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        Integer convert(Object raw) { return (Integer) raw; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Function<Object, E> read;

        EnumValue(Function<Object, E> read) { this.read = read; }

        E convert(Object raw) { return read.apply(raw); }
    }
}
