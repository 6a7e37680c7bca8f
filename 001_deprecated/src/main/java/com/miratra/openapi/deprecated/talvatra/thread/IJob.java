package com.miratra.openapi.deprecated.talvatra.thread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Job for Executing in Executor
 */
public interface IJob {
    /**
     * Executes the job in a worker thread
     *
     * @param viewer Progress viewer
     * @return a Runnable to execute in AWT Event Dispatch Thread, or null
     */
    @Nullable IJobSuccessRunnable execute(@NotNull ProgressViewer viewer);
}
