/*
 * Stand-in: a small replacement of the maker's shared logging library, which no package registry
 * serves.
 */
package com.miratra.q.core.log.util;

/**
 * Reports throwables that nothing else handled.
 */
public final class QGlobalExceptionHandler {
    private QGlobalExceptionHandler() {
    }

    /**
     * Reports the throwable with the current thread's name on standard error.
     */
    public static void a(Throwable throwable) {
        System.err.println("Unhandled throwable in thread \"" + Thread.currentThread().getName() + "\":");
        throwable.printStackTrace();
    }
}
