/*
 * Runs an IJob in one of two ways. An unnamed job is queued directly as a ScheduledJob with
 * default context and priority. A named job is passed to GuiThreads.execute as a JobRunnable,
 * which later starts it through JobStarter with this executor's queue, settings and host.
 */
package talvatra;

import com.miratra.common.gui.GuiThreads;
import com.miratra.openapi.deprecated.talvatra.thread.IJob;
import com.miratra.openapi.deprecated.talvatra.thread.JobExecutor;

import org.jetbrains.annotations.NotNull;

public final class JobExecutorImpl implements JobExecutor {
    final Executor queue;
    final ActionResult host;
    final JobSettings settings;

    public JobExecutorImpl(Executor queue, JobSettings settings, ActionResult host) {
        this.queue = queue;
        this.host = host;
        this.settings = settings;
    }

    public void executeAsync(@NotNull IJob job) {
        queue.execute(new ScheduledJob(new JobRunner(job), JobContext.DEFAULT, JobPriority.DEFAULT, settings));
    }

    public void executeAsync(@NotNull String name, @NotNull IJob job) {
        GuiThreads.execute(new JobRunnable(this, job, name));
    }
}
