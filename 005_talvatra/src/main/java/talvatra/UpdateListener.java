/*
 * Serves as an update's notify callback, writing one log line per notification and collecting each
 * non-null path.
 */
package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;

/**
 * Logs each notification of an update and hands its path to the StatusCollector.
 */
final class UpdateListener implements ClientNotifyCallback {
    private final AppLogger log;
    private final StatusCollector collector;

    UpdateListener(AppLogger log, StatusCollector collector) {
        this.log = log;
        this.collector = collector;
    }

    public void onNotify(ClientNotifyInformation info) {
        // The revision is appended only when non-negative: revision 12 adds " r12", while a
        // negative revision adds nothing.
        log.info(info.getAction() + " " + info.getPath() + (info.getRevision() >= 0 ? " r" + info.getRevision() : ""));
        if (info.getPath() != null) {
            collector.add(info.getPath());
        }
    }
}
