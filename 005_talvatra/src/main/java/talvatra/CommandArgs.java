package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;

/**
 * What a command job hands to its command: the log that its SVN notifications are written to.
 */
public final class CommandArgs {
    private final AppLogger log;

    CommandArgs(AppLogger log) {
        this.log = log;
    }

    /**
     * The client configuration of one run: each notification is shown as the job's message and
     * logged, and the monitor cancels the clients.
     */
    public ClientConfig createListener(final JobContext context, JobMonitor monitor) {
        return new ClientConfig(new ClientNotifyCallback() {
            public void onNotify(ClientNotifyInformation info) {
                String text = info.getAction() + " " + info.getPath();
                context.setMessage(text);
                log.info(text);
            }
        }, monitor);
    }
}
