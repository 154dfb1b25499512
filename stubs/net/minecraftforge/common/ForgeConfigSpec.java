// Stand-in for Forge: a config's values, read from and written to a TOML file with their comments.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Reads each value from the file; a missing or invalid one goes back to its default. Then writes the file. */
    public void load(Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> value : values) {
            value.read(file.get(value.path));
        }
        save();
    }

    public void save() {
        // Before any load this returns silently, unlike Forge, whose save fails a null check when
        // no config is attached.
        if (file == null) {
            return;
        }
        for (ConfigValue<?> value : values) {
            file.set(value.path, value.written());
            file.setComment(value.path, value.comment);
        }
        file.save();
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private ForgeConfigSpec spec;
        private T value;

        /** reader turns a value read from the file into T, or into null when it is not valid. */
        ConfigValue(String path, String comment, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        private void read(Object raw) {
            T parsed = raw == null ? null : reader.apply(raw);
            value = parsed == null ? defaultValue : parsed;
        }

        private Object written() {
            T current = get();
            return current instanceof Enum<?> constant ? constant.name() : current;
        }

        public T get() {
            return value == null ? defaultValue : value;
        }

        /**
         * Unlike Forge, where set only changes the value and the file waits for an explicit save,
         * this stub writes the whole file on every set.
         */
        public void set(T value) {
            this.value = value;
            save();
        }

        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean value ? value : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, raw -> raw instanceof Number number && number.doubleValue() == number.longValue()
                    && number.longValue() >= min && number.longValue() <= max ? number.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, raw -> raw instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, String comment, E defaultValue) {
            super(path, comment, defaultValue, raw -> {
                for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(raw.toString())) {
                        return constant;
                    }
                }
                return null;
            });
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, comment, defaultValue));
        }

        /** A value of the default's own type. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, comment, defaultValue, raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, comment, defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, comment, defaultValue));
        }

        /** A list, possibly empty, whose every element passes the validator. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path, comment, defaultValue, raw -> {
                if (!(raw instanceof List<?> list) || !list.stream().allMatch(validator)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                List<? extends T> copy = new ArrayList<>((List<T>) list);
                return copy;
            }));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }
}
