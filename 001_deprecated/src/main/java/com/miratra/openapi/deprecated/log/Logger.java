/*
 * Declares six levels, trace through fatal, each with a check whether it is enabled and two write
 * methods, one also taking a throwable.
 */
package com.miratra.openapi.deprecated.log;

/**
 * Logger of a plugin, writing into the application's log.
 */
public interface Logger {
    /**
     * Callers can test the level first so that a costly message string is built only when it will
     * be written.
     */
    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void trace(String message);

    void trace(String message, Throwable throwable);

    void debug(String message);

    void debug(String message, Throwable throwable);

    void info(String message);

    void info(String message, Throwable throwable);

    void warn(String message);

    void warn(String message, Throwable throwable);

    void error(String message);

    void error(String message, Throwable throwable);

    void fatal(String message);

    void fatal(String message, Throwable throwable);
}
