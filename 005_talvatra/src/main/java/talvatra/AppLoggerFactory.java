package talvatra;

/**
 * Creates the application's named loggers.
 */
public final class AppLoggerFactory {
    private AppLoggerFactory() {
    }

    public static AppLogger getLogger(String name) {
        return new AppLogger(name);
    }
}
