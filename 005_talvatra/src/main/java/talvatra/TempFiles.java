package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Temporary files of the application; they are deleted when it exits.
 */
public final class TempFiles {
    private TempFiles() {
    }

    /**
     * Creates an empty file in the system's temporary folder whose name starts with prefix and name
     * and ends with suffix.
     */
    public static File create(String prefix, String name, String suffix) {
        try {
            File file = File.createTempFile(prefix + name, suffix);
            file.deleteOnExit();
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
