package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the listeners, on the user interface thread, that the working copies changed.
 */
public final class EventDispatcher {
    private final List listeners = new ArrayList();

    public synchronized void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * May be called from any thread.
     */
    public void fireChanged() {
        final List copy;
        synchronized (this) {
            copy = new ArrayList(listeners);
        }
        com.miratra.common.gui.GuiThreads.execute(new Runnable() {
            public void run() {
                for (Iterator it = copy.iterator(); it.hasNext(); ) {
                    ((Runnable) it.next()).run();
                }
            }
        });
    }
}
