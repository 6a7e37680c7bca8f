package talvatra;

import com.miratra.common.gui.GuiThreads;

/**
 * A job on the job queue: runs it with its context and monitor, then hands its callback to the
 * user interface thread.
 */
final class ScheduledJob extends SafeRunnable {
    private final Job job;
    private final JobContext context;
    private final JobSettings settings;

    ScheduledJob(Job job, JobContext context, JobPriority priority, JobSettings settings) {
        this.job = job;
        this.context = context;
        this.settings = settings;
    }

    @Override
    protected void doRun() {
        final JobCallback callback;
        context.open();
        try {
            callback = job.schedule(context, context.getMonitor());
        }
        finally {
            context.close();
        }

        if (callback != null) {
            GuiThreads.execute(new SafeRunnable() {
                protected void doRun() {
                    callback.onResult(settings.getParentHandle());
                }
            });
        }
    }

    public String toString() {
        return "ScheduledJob[" + job + "]";
    }
}
