package talvatra;

import org.eclipse.swt.SWT;

/**
 * Error dialogs with a single OK button.
 */
final class ErrorDialogs {
    private ErrorDialogs() {
    }

    /** Returns the dialog, not yet shown. */
    static DialogBase show(String title, String message, String details, boolean warning, ActionResult parent) {
        ConfirmationDialog dialog = new ConfirmationDialog(title, message, details, null, true, null, parent);
        dialog.icon = warning ? SWT.ICON_WARNING : SWT.ICON_ERROR;
        return dialog;
    }
}
