// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

// Stand-in note: reads and writes a small TOML subset ([section] headers, key = value, # comments).
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String[]> sectionComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<String, String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }


    @Override
    public void load(Path file) {
        this.file = file;
        Map<String, String> raw = new HashMap<>();
        boolean dirty = !Files.exists(file);
        if (!dirty) {
            try {
                String section = "";
                for (String line : Files.readAllLines(file)) {
                    String l = stripComment(line).trim();
                    if (l.isEmpty()) continue;
                    if (l.startsWith("[") && l.endsWith("]")) { section = l.substring(1, l.length() - 1).trim() + "."; continue; }
                    int eq = l.indexOf('=');
                    if (eq > 0) raw.put(section + l.substring(0, eq).trim(), l.substring(eq + 1).trim());
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        for (ConfigValue<?> v : values) dirty |= !v.read(raw.get(String.join(".", v.path)));
        if (dirty) save();
    }

    /**
     * A backslash-escaped quote still flips the quoted state here, so a later # may be cut as a
     * comment; a TOML parser keeps escaped quotes inside the string.
     */
    private static String stripComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') quoted = !quoted;
            else if (c == '#' && !quoted) return line.substring(0, i);
        }
        return line;
    }

    public void save() {
        if (file == null) return;
        StringBuilder sb = new StringBuilder();
        String section = "";
        for (ConfigValue<?> v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            String indent = v.path.size() > 1 ? "\t" : "";
            if (!sec.equals(section)) {
                section = sec;
                sb.append('\n');
                for (String c : sectionComments.getOrDefault(sec, new String[0])) sb.append('#').append(c).append('\n');
                sb.append('[').append(sec).append("]\n");
            }
            for (String c : v.comment) sb.append(indent).append('#').append(c).append('\n');
            if (v.range != null) sb.append(indent).append("#Range: ").append(v.range).append('\n');
            sb.append(indent).append(v.path.get(v.path.size() - 1)).append(" = ").append(format(v.get())).append("\n\n");
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString().stripLeading());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static String format(Object o) {
        if (o instanceof String || o instanceof Enum<?>) return "\"" + o + "\"";
        return String.valueOf(o);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String[]> sectionComments = new HashMap<>();
        private String[] comment = new String[0];

        public Builder comment(String... comment) { this.comment = comment; return this; }

        public Builder push(String name) {
            path.add(name);
            if (comment.length > 0) sectionComments.put(String.join(".", path), comment);
            comment = new String[0];
            return this;
        }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V v, String name) {
            v.path = new ArrayList<>(path);
            v.path.add(name);
            v.comment = comment;
            comment = new String[0];
            values.add(v);
            return v;
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(def), name); }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(def, min, max), name); }

        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(def, min, max), name); }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), sectionComments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T def;
        private final Predicate<Object> valid;
        private final String range;
        private T value;
        List<String> path;
        String[] comment;

        ConfigValue(T def, Predicate<Object> valid, String range) {
            this.def = def;
            this.valid = valid;
            this.range = range;
            this.value = def;
        }

        /**
         * Before load() this gives the default; NeoForge's get() throws while the config is not
         * yet loaded.
         */
        @Override public T get() { return value; }
        public T getDefault() { return def; }
        public void set(T value) { this.value = value; }

        /** Parses the raw TOML text; absent, unreadable or out-of-range values become the default (returns false). */
        @SuppressWarnings("unchecked")
        boolean read(String raw) {
            Object parsed = raw == null ? null : parse(raw);
            boolean ok = parsed != null && valid.test(parsed);
            value = ok ? (T) parsed : def;
            return ok;
        }

        Object parse(String raw) { return raw; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, o -> true, null); }
        @Override Object parse(String raw) { return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) { super(def, o -> (Integer) o >= min && (Integer) o <= max, min + " ~ " + max); }
        @Override Object parse(String raw) {
            // Integer.parseInt rejects TOML forms such as 1_000 or 0x1F, so these fall back to the
            // default and are rewritten; a TOML reader accepts them.
            try { return Integer.parseInt(raw); } catch (NumberFormatException e) { return null; }
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, double min, double max) { super(def, o -> (Double) o >= min && (Double) o <= max, min + " ~ " + max); }
        @Override Object parse(String raw) {
            // Double.parseDouble rejects TOML's inf, nan and underscores, so such values fall back
            // to the default here.
            try { return Double.parseDouble(raw); } catch (NumberFormatException e) { return null; }
        }
    }
}
