/*
 * Carries a job's message and progress from its worker thread to a progress window on the user
 * interface thread. The setters store into volatile fields and post an update through GuiThreads;
 * open posts creation of the window and close posts its disposal. With no title, as in DEFAULT,
 * every one of these does nothing. The closed flag keeps a creation that runs after close from
 * opening a window, and updates that run before the window exists are skipped, since create shows
 * the latest values itself.
 */
package talvatra;

import com.miratra.common.gui.GuiThreads;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The message and progress of a running job, shown to the user in a small window titled with the
 * job's name over its parent window while the job runs; a cancellable job's window has a Cancel
 * button that cancels its monitor.
 */
public class JobContext {
    /**
     * No title, so no window and no updates; its monitor is NONE.
     */
    public static final JobContext DEFAULT = new JobContext(null, null, JobMonitor.NONE);

    private final String title;
    private final ActionResult host;
    private final JobMonitor monitor;
    /**
     * Volatile because the worker thread writes these and the user interface thread reads them in
     * update.
     */
    private volatile String message = "";
    private volatile int value;
    private volatile int maximum;
    // Touched on the user interface thread only.
    private Shell shell;
    private Label label;
    private ProgressBar bar;
    private boolean closed;

    JobContext(String title, ActionResult host, JobMonitor monitor) {
        this.title = title;
        this.host = host;
        this.monitor = monitor;
    }

    public JobMonitor getMonitor() {
        return monitor;
    }

    public void setMessage(String message) {
        if (title != null) {
            // Only the latest value is shown; several posted updates may all show the same one.
            this.message = message;
            GuiThreads.execute(new Runnable() {
                public void run() {
                    update();
                }
            });
        }
    }

    public void setProgress(int value, int maximum) {
        if (title != null) {
            this.value = value;
            this.maximum = maximum;
            GuiThreads.execute(new Runnable() {
                public void run() {
                    update();
                }
            });
        }
    }

    /**
     * Opens the window, on the user interface thread.
     */
    void open() {
        if (title != null) {
            GuiThreads.execute(new Runnable() {
                public void run() {
                    create();
                }
            });
        }
    }

    /**
     * Closes the window, on the user interface thread.
     */
    void close() {
        if (title != null) {
            GuiThreads.execute(new Runnable() {
                public void run() {
                    // Set before disposing, so a create that runs later does nothing.
                    closed = true;
                    if (shell != null && !shell.isDisposed()) {
                        shell.dispose();
                    }
                }
            });
        }
    }

    private void create() {
        if (closed) {
            return;
        }
        Shell parent = host != null ? host.getShell() : null;
        // Without a host shell the window is top-level on the default display.
        shell = parent != null ? new Shell(parent, SWT.TITLE | SWT.BORDER) : new Shell(Display.getDefault(), SWT.TITLE | SWT.BORDER);
        shell.setText(title);
        shell.setLayout(new GridLayout());
        label = new Label(shell, SWT.NONE);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 400;
        label.setLayoutData(data);
        bar = new ProgressBar(shell, SWT.HORIZONTAL);
        bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Only a monitor other than NONE gets a Cancel button.
        if (monitor != JobMonitor.NONE) {
            final Button cancel = new Button(shell, SWT.PUSH);
            cancel.setText("Cancel");
            cancel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
            cancel.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    monitor.cancel();
                    // Disabled after one press; the window stays open until close.
                    cancel.setEnabled(false);
                }
            });
        }
        // Shows what was set before the window existed, since those updates found no shell.
        update();
        shell.pack();
        Rectangle area = parent != null ? parent.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
        // Centered over the parent: a parent at x 100 with width 800 and a window 420 wide gives x
        // = 100 + 190 = 290.
        shell.setLocation(area.x + (area.width - shell.getSize().x) / 2, area.y + (area.height - shell.getSize().y) / 2);
        shell.open();
    }

    private void update() {
        if (shell == null || shell.isDisposed()) {
            return;
        }
        label.setText(message);
        // At least 1, so a maximum of 0 before any progress is reported still gives the bar a
        // valid range.
        bar.setMaximum(Math.max(maximum, 1));
        bar.setSelection(value);
    }
}
