// Stand-in for the loader's part in applying mixins: boots Mixin with the mod's config and transforms classes as they load.
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * init boots Mixin on the configs named in fabric.mod.json and steps it to the default phase. It
 * takes the transformer factory offered to StandinMixinService and installs a ByteBuddy-agent
 * transformer, so each class loaded afterwards by a non-bootstrap loader passes through transform
 * unless it starts with a SKIPPED prefix. Fabric Loader applies mixins inside its own class
 * loader, whereas this uses a JVM-wide instrumentation transformer.
 */
public final class MixinLoader {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/", "org/spongepowered/",
        "net/bytebuddy/", "com/google/", "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
        "org/lwjgl/", "org/jetbrains/", "org/apache/maven/", "standin/"
    };

    /** Classes whose transformation failed, with the error; the launcher and tests check it is empty. */
    public static final List<String> failures = Collections.synchronizedList(new ArrayList<>());

    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);
    private static IMixinTransformer transformer;
    private static List<String> configs = List.of();

    private MixinLoader() {
    }

    /** Boots Mixin once per JVM; must run before any mixin target class is loaded. */
    public static synchronized void init() {
        if (transformer != null) {
            return;
        }
        MixinBootstrap.init();
        configs = mixinConfigs();
        if (configs.isEmpty()) {
            throw new IllegalStateException("No fabric.mod.json on the class path names a mixin config");
        }
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        if (StandinMixinService.transformerFactory() == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory to the stand-in service");
        }
        transformer = StandinMixinService.transformerFactory().createTransformer();
        Instrumentation instrumentation = ByteBuddyAgent.install();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                return MixinLoader.transform(loader, className, redefined, bytes);
            }
        });
        checkNoTargetLoaded(instrumentation);
    }

    /**
     * A target class loaded before the transformer was installed keeps its untransformed code, so that is an
     * error. It happens when the class that calls init() also names a target in code the JVM verifies first.
     */
    private static void checkNoTargetLoaded(Instrumentation instrumentation) {
        Set<String> targets = mixinTargets();
        List<String> early = new ArrayList<>();
        for (Class<?> loaded : instrumentation.getAllLoadedClasses()) {
            if (targets.contains(loaded.getName().replace('.', '/'))) {
                early.add(loaded.getName());
            }
        }
        if (!early.isEmpty()) {
            throw new IllegalStateException("Mixin targets loaded before MixinLoader.init(), so left unchanged: "
                    + early + ". Call init() from a class that does not name them.");
        }
    }

    /** Internal names of the classes the configs' mixins target, read from each mixin's @Mixin annotation. */
    private static Set<String> mixinTargets() {
        Set<String> targets = new LinkedHashSet<>();
        StandinMixinService classes = new StandinMixinService();
        for (String config : configs) {
            JsonObject json;
            try (InputStream in = classes.getResourceAsStream(config)) {
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read mixin config " + config, e);
            }
            String pkg = json.get("package").getAsString();
            for (String section : new String[] {"mixins", "client", "server"}) {
                if (!json.has(section)) {
                    continue;
                }
                for (JsonElement mixin : json.getAsJsonArray(section)) {
                    targets.addAll(targetsOf(classes, pkg + "." + mixin.getAsString()));
                }
            }
        }
        return targets;
    }

    private static List<String> targetsOf(StandinMixinService classes, String mixinClass) {
        List<String> targets = new ArrayList<>();
        ClassNode node;
        try {
            node = classes.getClassNode(mixinClass);
        } catch (ClassNotFoundException | java.io.IOException e) {
            throw new IllegalStateException("Cannot read mixin class " + mixinClass, e);
        }
        List<AnnotationNode> annotations = node.invisibleAnnotations == null ? List.of() : node.invisibleAnnotations;
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) {
                continue;
            }
            // ASM stores annotation values as alternating name and value entries, hence the step
            // of two.
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                Object key = annotation.values.get(i);
                Object value = annotation.values.get(i + 1);
                if (!(value instanceof List<?> list)) {
                    continue;
                }
                for (Object target : list) {
                    if ("value".equals(key) && target instanceof Type type) {
                        targets.add(type.getInternalName());
                    } else if ("targets".equals(key) && target instanceof String name) {
                        targets.add(name.replace('.', '/'));
                    }
                }
            }
        }
        return targets;
    }

    /** The mixin configs named by every fabric.mod.json on the class path. */
    public static List<String> configs() {
        return configs;
    }

    private static byte[] transform(ClassLoader loader, String className, Class<?> redefined, byte[] bytes) {
        // A null loader means the bootstrap loader. A non-null redefined class means a
        // redefinition or retransformation, which is left alone. TRANSFORMING keeps classes loaded
        // during a transformation from re-entering it.
        if (loader == null || className == null || redefined != null || TRANSFORMING.get() || skipped(className)) {
            return null;
        }
        TRANSFORMING.set(true);
        try {
            String name = className.replace('/', '.');
            byte[] result;
            // Classes may load on several threads; the transformer handles one class at a time.
            synchronized (MixinLoader.class) {
                result = transformer.transformClassBytes(name, name, bytes);
            }
            // Returning null tells the JVM to keep the original bytes.
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops a transformer's exceptions silently, so they are printed and kept here.
            Throwable cause = t;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            failures.add(className + ": " + cause);
            System.err.println("[MixinLoader] transforming " + className + " failed:");
            t.printStackTrace();
            return null;
        } finally {
            TRANSFORMING.set(false);
        }
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }

    private static List<String> mixinConfigs() {
        Set<String> names = new LinkedHashSet<>();
        try {
            Enumeration<URL> files = MixinLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    if (!mod.has("mixins")) {
                        continue;
                    }
                    for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                        // Fabric's object entries may also name an environment, which is ignored
                        // here, so every listed config is applied whatever the side.
                        names.add(entry.isJsonObject()
                                ? entry.getAsJsonObject().get("config").getAsString()
                                : entry.getAsString());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return new ArrayList<>(names);
    }
}
