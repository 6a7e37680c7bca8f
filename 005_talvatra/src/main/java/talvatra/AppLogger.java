/*
 * Writes timestamped log lines to standard error, dropping any below a threshold that is read once
 * when the class loads. A level is an index into LEVELS, and each public method passes its fixed
 * index to log. The isXxxEnabled checks compare against the same threshold, so callers can skip
 * building costly messages.
 */
package talvatra;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The application's logger. Messages at or above the level of the setting talvatra.logLevel
 * (TRACE, DEBUG, INFO, WARN, ERROR, FATAL; INFO by default) are written to standard error.
 */
public final class AppLogger {
    /**
     * The order is the severity, because levels are compared by their index here.
     */
    private static final String[] LEVELS = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
    /**
     * This has to stay below LEVELS, since levelOf reads that array during static initialization.
     * A change to the property takes effect only on a restart.
     */
    private static final int THRESHOLD = levelOf(SystemProperties.getString("talvatra.logLevel", "INFO"));

    private final String name;

    AppLogger(String name) {
        this.name = name;
    }

    private static int levelOf(String level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equalsIgnoreCase(level)) {
                return i;
            }
        }
        // An unknown name falls back to INFO, and so does null, because equalsIgnoreCase(null) is
        // false. Matching ignores case, so "warn" gives 3.
        return 2;
    }

    private boolean isEnabled(int level) {
        return level >= THRESHOLD;
    }

    private void log(int level, String message, Throwable throwable) {
        if (!isEnabled(level)) {
            return;
        }
        PrintStream out = System.err;
        // Locking the stream keeps one call's message line and its stack trace together when
        // several threads log at once.
        synchronized (out) {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
            out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + LEVELS[level] + " [" + name + "] " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        }
    }

    public boolean isTraceEnabled() {
        return isEnabled(0);
    }

    public boolean isDebugEnabled() {
        return isEnabled(1);
    }

    public boolean isInfoEnabled() {
        return isEnabled(2);
    }

    public boolean isWarnEnabled() {
        return isEnabled(3);
    }

    public boolean isErrorEnabled() {
        return isEnabled(4);
    }

    public boolean isFatalEnabled() {
        return isEnabled(5);
    }

    public void trace(String message) {
        log(0, message, null);
    }

    public void trace(String message, Throwable throwable) {
        log(0, message, throwable);
    }

    public void debug(String message) {
        log(1, message, null);
    }

    public void debug(String message, Throwable throwable) {
        log(1, message, throwable);
    }

    public void info(String message) {
        log(2, message, null);
    }

    public void info(String message, Throwable throwable) {
        log(2, message, throwable);
    }

    public void warn(String message) {
        log(3, message, null);
    }

    public void warn(String message, Throwable throwable) {
        log(3, message, throwable);
    }

    public void error(String message) {
        log(4, message, null);
    }

    public void error(String message, Throwable throwable) {
        log(4, message, throwable);
    }

    public void error(Throwable throwable) {
        // String.valueOf gives the class name and message, or "null" when the throwable is null.
        log(4, String.valueOf(throwable), throwable);
    }

    public void fatal(String message) {
        log(5, message, null);
    }

    public void fatal(String message, Throwable throwable) {
        log(5, message, throwable);
    }
}
