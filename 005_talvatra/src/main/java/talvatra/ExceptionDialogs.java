package talvatra;

import java.io.IOException;

/**
 * Logs an exception and shows it to the user, waiting until the dialog is closed.
 */
final class ExceptionDialogs {
    private ExceptionDialogs() {
    }

    static void show(IOException e, ActionResult parent, AppLogger log) {
        log.error(e);
        MessageDialogs.showError("Error", e.getMessage() != null ? e.getMessage() : e.toString(), null, false, parent);
    }
}
