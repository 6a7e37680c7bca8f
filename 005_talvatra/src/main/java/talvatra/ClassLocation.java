package talvatra;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.jetbrains.annotations.Nullable;

/**
 * Where a class was loaded from.
 */
public final class ClassLocation {
    private ClassLocation() {
    }

    /**
     * Returns the JAR file or classes folder that holds the class, or null when its code source is
     * unknown or no local file.
     */
    @Nullable
    public static File getLocation(Class type) {
        CodeSource source = type.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        try {
            return new File(source.getLocation().toURI());
        }
        catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }
}
