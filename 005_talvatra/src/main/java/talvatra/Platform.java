/*
 * Tells the operating system from the lowercased os.name property.
 */
package talvatra;

/**
 * The operating system this application runs on.
 */
public final class Platform {
    /**
     * Read once at class load; a missing property gives "", so both checks return false.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    private Platform() {
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isMac() {
        return OS.startsWith("mac");
    }
}
