package talvatra;

import org.eclipse.swt.widgets.Shell;

/** The window a dialog or job belongs to. */
public class ActionResult {
    private final Shell shell;

    public ActionResult(Shell shell) {
        this.shell = shell;
    }

    /**
     * Returns null when the shell is missing or already closed.
     */
    public Shell getShell() {
        return shell != null && !shell.isDisposed() ? shell : null;
    }
}
