package com.miratra.openapi.deprecated.talvatra.thread;

import org.jetbrains.annotations.NotNull;

/**
 * Executor for resource and time consuming tasks (Actions, for example)
 */
public interface JobExecutor {
    /**
     * Executes the passed IJob, using the given Title as progress title
     *
     * @param title Definition
     * @param job   IJob
     */
    void executeAsync(@NotNull String title, @NotNull IJob job);

    /**
     * Executes the passed IJob
     *
     * @param job IJob
     */
    void executeAsync(@NotNull IJob job);
}
