package talvatra;

/**
 * Starts jobs on a queue. An instance is the job manager of an ApplicationContext.
 */
public final class JobStarter {
    private final Executor queue;
    private final JobSettings settings;

    JobStarter(Executor queue, JobSettings settings) {
        this.queue = queue;
        this.settings = settings;
    }

    /**
     * Starts the job without showing its progress.
     */
    public void schedule(Job job) {
        start(job, queue, null, false, false, settings, settings.getParentHandle());
    }

    /**
     * @param name         the title of the progress window
     * @param cancellable  whether the progress window offers Cancel
     * @param showProgress whether the progress is shown over the host
     */
    static void start(Job job, Executor queue, String name, boolean cancellable, boolean showProgress,
        JobSettings settings, ActionResult host) {
        JobContext context = showProgress
            ? new JobContext(name != null ? name : "", host, cancellable ? new JobMonitor() : JobMonitor.NONE)
            : JobContext.DEFAULT;
        queue.execute(new ScheduledJob(job, context, JobPriority.DEFAULT, settings));
    }
}
