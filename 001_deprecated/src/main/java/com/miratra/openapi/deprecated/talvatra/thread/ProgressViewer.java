package com.miratra.openapi.deprecated.talvatra.thread;

import org.jetbrains.annotations.NotNull;

/**
 * Target for Executor for setting progress information
 */
public interface ProgressViewer {
    /**
     * The Message for the ProgressViewer
     *
     * @param message Message
     */
    void setMessage(@NotNull String message);

    /**
     * The Progress for the Progress Viewer
     *
     * @param value Value
     * @param max   Maxiumum
     */
    void setProgress(int value, int max);
}
