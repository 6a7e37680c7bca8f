package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /** Scheduled changes not yet delivered, at most one per path. */
    private final Map<SvnPath, PathChange> pending = new HashMap<SvnPath, PathChange>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Change-Notifier");
        thread.setDaemon(true);
        return thread;
    });

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** Delivers the change after the mode's delay. */
    public void notifyChange(final PathChange change, NotifyMode mode) {
        synchronized (this) {
            pending.remove(change.getPath());
        }
        executor.schedule(new SafeRunnable() {
            @Override
            protected void doRun() {
                deliver(change);
            }
        }, mode.getDelay(), TimeUnit.MILLISECONDS);
    }

    /**
     * Delivers the change after the mode's delay, coalesced with the changes of the same path
     * scheduled meanwhile: they are delivered once, as a directory change if any of them is one.
     */
    public synchronized void scheduleChange(PathChange change, NotifyMode mode) {
        final SvnPath path = change.getPath();
        PathChange previous = pending.put(path, change);
        if (previous != null) {
            if (previous.isDirectory()) {
                pending.put(path, previous);
            }
            return;
        }

        executor.schedule(new SafeRunnable() {
            @Override
            protected void doRun() {
                PathChange next;
                synchronized (ChangeNotifier.this) {
                    next = pending.remove(path);
                }
                if (next != null) {
                    deliver(next);
                }
            }
        }, mode.getDelay(), TimeUnit.MILLISECONDS);
    }

    void close() {
        executor.shutdownNow();
    }

    private void deliver(PathChange change) {
        LocationBuilder location = LocationBuilder.fromPath(change.getPath().getUrl());
        for (ChangeListener listener : listeners) {
            listener.onEvent(location);
        }
    }
}
