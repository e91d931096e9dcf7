// Stand-in for Minecraft's Language: en_us translations from every assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    private Language() {
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                try (Stream<Path> namespaces = Files.list(Path.of(URI.create(root.toString())))) {
                    for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                                .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
