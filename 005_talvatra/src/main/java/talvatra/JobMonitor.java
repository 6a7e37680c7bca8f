package talvatra;

/**
 * Tells a running job whether the user cancelled it.
 */
public class JobMonitor {
    /**
     * A monitor that is never cancelled.
     */
    public static final JobMonitor NONE = new JobMonitor() {
        @Override
        public void cancel() {
        }
    };

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
