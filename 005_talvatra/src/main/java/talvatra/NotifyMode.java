package talvatra;

/**
 * When ChangeNotifier delivers a change: at once, or after a delay that coalesces repeated changes
 * of one path.
 */
public enum NotifyMode {
    IMMEDIATE(0),
    DEFERRED(1000);

    private final long delay;

    NotifyMode(long delay) {
        this.delay = delay;
    }

    /**
     * The delay in milliseconds.
     */
    public long getDelay() {
        return delay;
    }
}
