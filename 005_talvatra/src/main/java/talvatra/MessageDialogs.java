/*
 * Shows an error or a confirmation dialog from within a ValueJob and returns only after the user
 * has closed it.
 */
package talvatra;

/** Message dialogs that wait for the user. */
final class MessageDialogs {
    private MessageDialogs() {
    }

    static void showError(final String title, final String message, final String details, final boolean warning, final ActionResult parent) {
        new ValueJob() {
            protected Object create() {
                // The value of showAndWait is handed to get() but discarded by showError.
                return ErrorDialogs.show(title, message, details, warning, parent).showAndWait();
            }
        }.get();
    }

    /**
     * Returns true when the alternative was chosen.
     */
    static boolean ask(final String title, final String message, final String details, final String alternativeName,
        final boolean defaultAlternative, final ActionResult parent) {
        Integer result = (Integer) new ValueJob() {
            protected Object create() {
                return new ConfirmationDialog(title, message, details, alternativeName, defaultAlternative, null, parent).showAndWait();
            }
        }.get();
        // A null result or any code other than OK yields false, so closing the dialog counts as
        // not choosing the alternative.
        return result != null && result == DialogBase.OK;
    }
}
