package talvatra;

import org.apache.subversion.javahl.callback.ClientNotifyCallback;

/**
 * How the clients of one run are set up: the listener their notifications go to, and the monitor
 * whose cancellation stops their operation.
 */
public final class ClientConfig {
    private final ClientNotifyCallback listener;
    private final JobMonitor monitor;

    public ClientConfig(ClientNotifyCallback listener, JobMonitor monitor) {
        this.listener = listener;
        this.monitor = monitor;
    }

    public ClientNotifyCallback getListener() {
        return listener;
    }

    public JobMonitor getMonitor() {
        return monitor;
    }
}
