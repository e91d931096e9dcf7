// Stand-in for Minecraft's Language: en_us translations read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static volatile Language instance;
    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = new Language(load());
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            try (InputStream input = Files.newInputStream(file)) {
                                read(input, translations);
                            }
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection connection) {
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (var entry : jar.stream().filter(entry -> entry.getName().matches("assets/[^/]+/lang/en_us\\.json")).toList()) {
                            try (InputStream input = jar.getInputStream(entry)) {
                                read(input, translations);
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException exception) {
            throw new UncheckedIOException(new IOException("Could not read language files", exception));
        }
        return translations;
    }

    private static void read(InputStream input, Map<String, String> translations) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
    }
}
