// Stand-in for Minecraft: the English texts of the host keys the mod shows and of every assets/*/lang/en_us.json on the class path, read once.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public final class Language {
    private static Map<String, String> texts;

    private Language() {
    }

    /** The English text for the key, or the key itself where neither the host nor a lang file has one. */
    public static synchronized String getOrDefault(String key) {
        if (texts == null) {
            texts = new HashMap<>(Map.of("gui.done", "Done"));
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                            read(Path.of(uri));
                        }
                    } else {
                        read(Path.of(uri));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the lang files", e);
            }
        }
        return texts.getOrDefault(key, key);
    }

    private static void read(Path assets) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(assets)) {
            namespaces = list.toList();
        }
        for (Path namespace : namespaces) {
            Path file = namespace.resolve("lang").resolve("en_us.json");
            if (Files.isRegularFile(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
    }
}
