/*
 * Finds the Windows Common AppData directory by reading the Shell Folders registry value, and
 * returns null on other platforms or when the registry is unavailable. The registry is read at
 * most once per process, even when it yields nothing.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class CommonAppData {
    /**
     * initialized and resolvedDir keep a missing registry value from being read again.
     */
    private static boolean initialized = false;
    private static File resolvedDir;
    /**
     * Cached result for getDirectory; it stays null when the registry has no value.
     */
    private static File directory;

    @Nullable
    public static File getDirectory() {
        if (!Platform.isWindows() || !WindowsRegistry.isAvailable()) {
            return null;
        }

        if (directory != null) {
            return directory;
        }

        synchronized (CommonAppData.class) {
            // Checked again under the class lock, so only one thread resolves the directory.
            if (directory != null) {
                return directory;
            }

            directory = resolveDirectory();
        }

        return directory;
    }

    /**
     * Reads the path of the "Common AppData" directory from the registry.
     */
    @Nullable
    public static String readCommonAppDataPath() {
        return WindowsRegistry.readString("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common AppData");
    }

    private static File resolveDirectory() {
        if (initialized) {
            return resolvedDir;
        }

        synchronized (CommonAppData.class) {
            if (initialized) {
                return resolvedDir;
            }

            initialized = true;

            String path = readCommonAppDataPath();
            if (path != null) {
                resolvedDir = new File(path);
                return resolvedDir;
            }

            return resolvedDir;
        }
    }
}
