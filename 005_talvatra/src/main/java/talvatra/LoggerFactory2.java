package talvatra;

/**
 * Creates the application's named loggers.
 */
public final class LoggerFactory2 {
    private LoggerFactory2() {
    }

    public static Logger2 getLogger(String name) {
        return new Logger2(name);
    }
}
