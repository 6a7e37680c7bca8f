package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows refused input over a dialog, under the dialog's title, and gives the component the focus
 * once the message is closed.
 */
final class ErrorDisplayer {
    private ErrorDisplayer() {
    }

    static void show(ValidationErrorInfo info, Shell shell) {
        final Control component = info.getComponent();
        ErrorDialogs.show(shell.getText(), info.getMessage(), info.getDetails(), true, new ActionResult(shell)).show(new ResultHandler() {
            public void onResult(int result) {
                if (component != null && !component.isDisposed()) {
                    component.setFocus();
                }
            }
        });
    }
}
