package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Delivers path changes to the ChangeListeners on a thread of its own, each change as the location
 * of its path.
 */
public final class ChangeNotifier {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    /** Paths of scheduled changes not yet delivered. */
    private final Set<SvnPath> pending = new HashSet<SvnPath>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Change-Notifier");
        thread.setDaemon(true);
        return thread;
    });

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** Delivers the change after the mode's delay. */
    public void notifyChange(PathChange change, NotifyMode mode) {
        final SvnPath path = change.getPath();
        synchronized (this) {
            pending.remove(path);
        }
        executor.schedule(new SafeRunnable() {
            @Override
            protected void doRun() {
                deliver(path);
            }
        }, mode.getDelay(), TimeUnit.MILLISECONDS);
    }

    /**
     * Delivers the change after the mode's delay, coalesced with the changes of the same path
     * scheduled meanwhile: they are delivered once.
     */
    public synchronized void scheduleChange(PathChange change, NotifyMode mode) {
        final SvnPath path = change.getPath();
        if (!pending.add(path)) {
            return;
        }

        executor.schedule(new SafeRunnable() {
            @Override
            protected void doRun() {
                synchronized (ChangeNotifier.this) {
                    if (!pending.remove(path)) {
                        return;
                    }
                }
                deliver(path);
            }
        }, mode.getDelay(), TimeUnit.MILLISECONDS);
    }

    void close() {
        executor.shutdownNow();
    }

    private void deliver(SvnPath path) {
        LocationBuilder location = LocationBuilder.fromPath(path.getUrl());
        for (ChangeListener listener : listeners) {
            listener.onEvent(location);
        }
    }
}
