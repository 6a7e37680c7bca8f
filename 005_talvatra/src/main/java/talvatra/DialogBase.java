package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of every dialog of the application: a modal shell over the parent window with the content
 * above a ButtonBar.
 */
public abstract class DialogBase {
    /** Code of a dialog closed with OK. */
    public static final int OK = DialogDisplayer.RESULT_OK;
    /** Code of a dialog cancelled or closed by its window. */
    public static final int CANCEL = DialogDisplayer.RESULT_CANCEL;

    private final int style;
    private final ActionResult parent;
    private String title = "";
    private Shell shell;
    private ButtonBar buttonBar;
    private Button okButton;
    private ResultHandler handler = ResultHandler.NONE;
    private int returnCode = CANCEL;

    /**
     * @param style SWT style of the shell, for example SWT.DIALOG_TRIM | SWT.RESIZE
     */
    protected DialogBase(int style, ActionResult parent) {
        this.style = style;
        this.parent = parent;
    }

    protected abstract Control createContent(Composite parent);

    /**
     * Adds OK, calling onOk, and Cancel.
     */
    protected void initButtons(ButtonBar bar) {
        okButton = bar.addButton(new ButtonActionBase("OK") {
            protected void performAction() {
                onOk();
            }
        }, ButtonType.DEFAULT);
        bar.addButton(new ButtonActionBase("Cancel") {
            protected void performAction() {
                close(CANCEL);
            }
        }, ButtonType.CANCEL);
    }

    protected void onOk() {
        close(OK);
    }

    /**
     * Called when the window is closed by the user and there is no CANCEL button.
     */
    protected void closeDialog() {
        close(CANCEL);
    }

    /**
     * Called once the dialog is open. Gives the focus to the default button.
     */
    protected void onDialogShowing() {
        if (shell.getDefaultButton() != null) {
            shell.getDefaultButton().setFocus();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (shell != null && !shell.isDisposed()) {
            shell.setText(title);
        }
    }

    public Shell getShell() {
        return shell;
    }

    /**
     * The OK button of the default buttons, or null.
     */
    protected Button getOkButton() {
        return okButton;
    }

    public void setDefaultButton(Button button) {
        shell.setDefaultButton(button);
    }

    /**
     * Shows the dialog and runs the task on the user interface thread when it is closed with OK.
     */
    public void open(final UiTask task) {
        show(new ResultHandler() {
            public void onResult(int result) {
                if (result == OK) {
                    task.run();
                }
            }
        });
    }

    /**
     * Shows the dialog; the handler gets the code it is closed with.
     */
    public void show(ResultHandler handler) {
        this.handler = handler;
        Shell parentShell = parent != null ? parent.getShell() : null;
        shell = parentShell != null ? new Shell(parentShell, style | SWT.APPLICATION_MODAL)
            : new Shell(Display.getDefault(), style | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout());
        Composite contentArea = new Composite(shell, SWT.NONE);
        contentArea.setLayout(new FillLayout());
        contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        buttonBar = new ButtonBar(this, shell);
        buttonBar.getControl().setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));
        initButtons(buttonBar);
        createContent(contentArea);

        shell.addListener(SWT.Close, new Listener() {
            public void handleEvent(Event event) {
                event.doit = false;
                ButtonActionBase cancel = buttonBar.getCancelAction();
                if (cancel != null) {
                    cancel.run();
                }
                else {
                    closeDialog();
                }
            }
        });
        shell.pack();
        Point size = shell.getSize();
        Rectangle area = parentShell != null ? parentShell.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
        shell.setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
        shell.open();
        onDialogShowing();
    }

    /** Shows the dialog and runs the event loop until it is closed; returns the code it was closed with. */
    public int showAndWait() {
        show(ResultHandler.NONE);
        Display display = shell.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return returnCode;
    }

    /**
     * Closes the dialog and reports the code. Does nothing when it is not open.
     */
    public void close(int returnCode) {
        if (shell == null || shell.isDisposed()) {
            return;
        }
        this.returnCode = returnCode;
        shell.dispose();
        handler.onResult(returnCode);
    }
}
