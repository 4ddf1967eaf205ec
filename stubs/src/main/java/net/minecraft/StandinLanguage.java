// Stand-in for Minecraft's en_us language table: every assets/<ns>/lang/en_us.json on the class path, read once.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

/**
 * Builds an English-only translation table from every assets/<ns>/lang/en_us.json found in
 * class-path folders and jars, following the Class-Path list in a jar's manifest. The table is
 * read once per run and never reloaded. Where a key appears in several files, the file read first
 * keeps it. No other language is ever loaded. Arguments written as %s, %n$s and %% are filled from
 * the args passed in.
 */
final class StandinLanguage {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> table;

    private StandinLanguage() {
    }

    /** The key's English text with %s / %n$s filled from args; a missing key resolves to the key. */
    static String translate(String key, Object[] args) {
        String template = table().get(key);
        if (template == null) {
            return key;
        }
        return args == null || args.length == 0 ? template.replace("%%", "%") : format(template, args);
    }

    private static String format(String template, Object[] args) {
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(template);
        int next = 0;
        int end = 0;
        while (m.find()) {
            out.append(template, end, m.start());
            end = m.end();
            if ("%".equals(m.group(2))) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                out.append(m.group());
                continue;
            }
            Object arg = args[index];
            out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
        }
        return out.append(template.substring(end)).toString();
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> loaded = new HashMap<>();
            Set<String> seen = new HashSet<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!entry.isEmpty()) {
                    scan(new File(entry).getAbsoluteFile(), loaded, seen);
                }
            }
            table = loaded;
        }
        return table;
    }

    private static void scan(File entry, Map<String, String> into, Set<String> seen) {
        if (!seen.add(entry.getPath())) {
            return;
        }
        try {
            if (entry.isDirectory()) {
                scanDirectory(entry.toPath(), into);
            } else if (entry.isFile()) {
                scanJar(entry, into, seen);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read lang files from " + entry, e);
        }
    }

    private static void scanDirectory(Path root, Map<String, String> into) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path lang = namespace.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(lang)) {
                    try (InputStream in = Files.newInputStream(lang)) {
                        read(in, into);
                    }
                }
            }
        }
    }

    private static void scanJar(File file, Map<String, String> into, Set<String> seen) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<? extends ZipEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (LANG_ENTRY.matcher(zipEntry.getName()).matches()) {
                    try (InputStream in = jar.getInputStream(zipEntry)) {
                        read(in, into);
                    }
                }
            }
            // A manifest-only jar (as test runners use) names the real class path in Class-Path.
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath != null) {
                for (String ref : classPath.trim().split("\\s+")) {
                    if (!ref.isEmpty()) {
                        scan(classPathEntry(file, ref), into, seen);
                    }
                }
            }
        }
    }

    private static File classPathEntry(File jar, String ref) {
        try {
            return new File(jar.getParentFile().toURI().resolve(ref));
        } catch (IllegalArgumentException e) {
            return new File(jar.getParentFile(), ref);
        }
    }

    private static void read(InputStream in, Map<String, String> into) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    into.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }
}
