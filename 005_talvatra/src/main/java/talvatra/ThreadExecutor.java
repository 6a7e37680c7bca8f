package talvatra;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * The bottom of the job queue: each task runs on a new thread of its own.
 */
public final class ThreadExecutor implements Executor {
    private final AtomicInteger count = new AtomicInteger();

    public void execute(@NotNull Runnable runnable) {
        new Thread(runnable, "Job-" + count.incrementAndGet()).start();
    }
}
