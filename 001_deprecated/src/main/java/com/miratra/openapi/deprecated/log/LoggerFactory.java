package com.miratra.openapi.deprecated.log;

import org.jetbrains.annotations.NotNull;

/**
 * Creates loggers through the factory the application sets before it loads plugins.
 */
public abstract class LoggerFactory {
    private static volatile LoggerFactory factory;

    /**
     * Creates a logger of the given name.
     *
     * @throws IllegalStateException if no factory has been set
     */
    @NotNull
    public static Logger createLogger(@NotNull String name) {
        LoggerFactory current = factory;
        if (current == null) {
            throw new IllegalStateException("No logger factory set");
        }
        return current.doCreateLogger(name);
    }

    /**
     * Sets the factory that every later createLogger call uses.
     */
    public static void setLoggerFactory(@NotNull LoggerFactory loggerFactory) {
        factory = loggerFactory;
    }

    @NotNull
    protected abstract Logger doCreateLogger(@NotNull String name);
}
