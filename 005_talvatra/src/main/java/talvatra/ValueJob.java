package talvatra;

import org.eclipse.swt.widgets.Display;

/**
 * Creates a value on the user interface thread for a caller on any thread.
 */
abstract class ValueJob {

    protected abstract Object create();

    /** Runs create on the user interface thread and waits for its value. */
    public Object get() {
        Display display = Display.getDefault();
        if (display.isDisposed()) {
            return null;
        }
        final Object[] value = new Object[1];
        display.syncExec(new Runnable() {
            public void run() {
                value[0] = create();
            }
        });
        return value[0];
    }
}
