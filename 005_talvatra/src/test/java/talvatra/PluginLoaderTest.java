/*
 * Checks which plugin JARs the PluginLoader initializes and in what order, using small activator
 * classes that each append a marker to the test.loaded system property. The activators are
 * compiled once into a shared folder. Each test then packs chosen classes and plugin.properties
 * texts into JARs under its own folder, runs the loader over settings, defaults and app folders
 * there, and reads the markers back as a set. The system properties involved are JVM-wide, so they
 * are cleared after every test and cannot reach the next one.
 */
package talvatra;

import com.miratra.openapi.deprecated.IActivator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Loads plugin JARs written by the test; each activator adds its name to the property test.loaded.
 */
class PluginLoaderTest {
    /**
     * The opening of a statement that appends to test.loaded; each caller adds the text expression
     * and the closing parenthesis, e.g. RECORD + "\"A \");" appends "A ".
     */
    private static final String RECORD = "System.setProperty(\"test.loaded\", System.getProperty(\"test.loaded\", \"\") + ";

    @TempDir
    static Path classes;
    /**
     * A fresh folder per test, so one test's plugin folders never show up in another's.
     */
    @TempDir
    Path tmp;

    @BeforeAll
    static void compileActivators() throws IOException {
        Path src = Files.createDirectories(classes.resolve("src/p"));
        writeActivator(src, "A", RECORD + "\"A \");");
        writeActivator(src, "B", RECORD + "\"B \");");
        writeActivator(src, "C", RECORD + "\"C \");");
        writeActivator(src, "Common", RECORD + "common.Shared.name() + \" \");");
        writeActivator(src, "Fails", RECORD + "\"F \"); throw new IllegalStateException(\"broken\");");
        // This body ends initialize early and opens a constructor taking an int, which the
        // writer's trailing braces close, so NoCtor has no no-argument constructor.
        writeActivator(src, "NoCtor", "} public NoCtor(int value) {");
        // Plain does not implement IActivator.
        Files.writeString(src.resolve("Plain.java"), "package p; public class Plain {}");
        Path common = Files.createDirectories(classes.resolve("src/common"));
        // Shared goes alone into a common JAR, so Common's call to it resolves only if that JAR is
        // shared with the plugin.
        Files.writeString(common.resolve("Shared.java"), "package common; public class Shared { public static String name() { return \"shared\"; } }");
        String[] files = {"p/A", "p/B", "p/C", "p/Common", "p/Fails", "p/NoCtor", "p/Plain", "common/Shared"};
        // Four slots come before the sources: -d with the output folder and -cp with the
        // classpath.
        String[] args = new String[files.length + 4];
        args[0] = "-d";
        args[1] = classes.toString();
        args[2] = "-cp";
        // The activators compile only against the IActivator interface, so its location becomes
        // the whole classpath.
        args[3] = ClassLocation.getLocation(IActivator.class).getPath();
        for (int i = 0; i < files.length; i++) {
            args[i + 4] = classes.resolve("src/" + files[i] + ".java").toString();
        }
        // The compiler returns 0 on success; null streams leave its output on the standard
        // streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    }

    private static void writeActivator(Path dir, String name, String body) throws IOException {
        // Writes one public class in package p whose initialize runs the given body.
        Files.writeString(dir.resolve(name + ".java"), "package p; public class " + name + " implements com.miratra.openapi.deprecated.IActivator {"
            + " public void initialize(com.miratra.openapi.deprecated.talvatra.TalvaTraServices services) { " + body + " } }");
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty("test.loaded");
        System.clearProperty("talvatra.pluginLocations");
        System.clearProperty("talvatra.pluginsEnabled");
    }

    @Test
    void settingsPluginsWinOverInstalledOnesAndCommonJarsAreShared() throws IOException {
        // Plugin id "one" exists in both settings and app, with different activators.
        jar("settings/plugins/one.jar", properties("one", "A"), "p/A");
        jar("settings/plugins/common/shared.jar", null, "common/Shared");
        jar("app/plugins/one-old.jar", properties("one", "B"), "p/B");
        jar("app/plugins/two.jar", properties("two", "Common"), "p/Common");

        load();

        // Only A runs for id "one", so B from the app folder never does, and "shared" shows that
        // Common reached the class in the common JAR.
        assertEquals(Set.of("A", "shared"), loaded());
    }

    @Test
    void pluginLocationsReplaceDefaultsAndBrokenPluginsAreSkipped() throws IOException {
        // This JAR is named directly by its path in the location list, not through a pattern.
        File single = jar("single/c.jar", properties("c", "C"), "p/C");
        // A pattern over loc and a single file, joined by the platform's path separator;
        // settings/plugins/b.jar is then not expected to load.
        System.setProperty("talvatra.pluginLocations", tmp.resolve("loc") + "/*.jar" + File.pathSeparator + single);
        jar("settings/plugins/b.jar", properties("b", "B"), "p/B");
        jar("loc/no-properties.jar", null, "p/B");
        jar("loc/no-id.jar", "activator=p.B\napiVersion=7.7\n", "p/B");
        jar("loc/no-activator.jar", "id=x\napiVersion=7.7\n");
        // Asks for app version 99.
        jar("loc/newer-app.jar", properties("newerApp", "B") + "minAppVersion=99\n", "p/B");
        // An apiVersion of 6.0 instead of the 7.7 the loaded plugins declare.
        jar("loc/older-api.jar", "id=olderApi\nactivator=p.B\napiVersion=6.0\n", "p/B");
        jar("loc/no-activator-class.jar", properties("plain", "Plain"), "p/Plain");
        jar("loc/no-constructor.jar", properties("noCtor", "NoCtor"), "p/NoCtor");
        // "x8" comes first in the loader's map, so the others are initialized after it fails
        jar("loc/fails.jar", properties("x8", "Fails"), "p/Fails");
        // Not a ZIP archive at all.
        Files.writeString(tmp.resolve("loc/broken.jar"), "no zip");
        jar("loc/good.jar", properties("a", "A"), "p/A");

        load();

        // Fails records F before it throws, so F is present, while B never appears from any of the
        // flawed JARs.
        assertEquals(Set.of("F", "A", "C"), loaded());
        assertEquals("F", System.getProperty("test.loaded").substring(0, 1));
    }

    @Test
    void nothingIsInitializedWhilePluginsAreDisabled() throws IOException {
        // With plugins disabled, even a valid JAR in settings/plugins must not be initialized.
        System.setProperty("talvatra.pluginsEnabled", "false");
        jar("settings/plugins/a.jar", properties("a", "A"), "p/A");

        load();

        assertEquals(Set.of(), loaded());
    }

    private void load() {
        // The settings folder gets settings/plugins and the app folder gets app/plugins, where the
        // tests put their JARs.
        AppDirectories dirs = new AppDirectories(tmp.resolve("settings").toFile(), tmp.resolve("defaults").toFile(), tmp.resolve("app").toFile());
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(dirs, SettingsHolder.getInstance(), new LayoutRepository(dirs), new CommitMessageSourceRegistry());
        new PluginLoader(new AppContext()).load(services, dirs);
    }

    private static Set<String> loaded() {
        // Each marker ends with a space, so trim removes the last one; an empty property gives the
        // empty set, because splitting "" would yield one empty name.
        String names = System.getProperty("test.loaded", "").trim();
        return names.isEmpty() ? Set.of() : new HashSet<>(Arrays.asList(names.split(" ")));
    }

    private static String properties(String id, String activator) {
        // E.g. properties("a", "A") gives "id=a\nactivator=p.A\napiVersion=7.7\n".
        return "id=" + id + "\nactivator=p." + activator + "\napiVersion=7.7\n";
    }

    /**
     * Without properties there is no plugin.properties entry, and each class name such as "p/A" is
     * copied as the entry p/A.class from the compiled folder.
     */
    private File jar(String name, String properties, String... classNames) throws IOException {
        File file = tmp.resolve(name).toFile();
        file.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
            if (properties != null) {
                out.putNextEntry(new JarEntry("plugin.properties"));
                out.write(properties.getBytes(StandardCharsets.UTF_8));
            }
            for (String className : classNames) {
                out.putNextEntry(new JarEntry(className + ".class"));
                out.write(Files.readAllBytes(classes.resolve(className + ".class")));
            }
        }
        return file;
    }
}
