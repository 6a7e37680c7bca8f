package talvatra;

/**
 * Thrown when one plugin JAR cannot be loaded; the loader logs it and goes on with the others.
 */
public final class PluginLoadException extends Exception {
    public PluginLoadException(String message) {
        super(message);
    }

    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
