package com.miratra.openapi.deprecated.gui.dialog;

/**
 * Receives the result of a dialog shown asynchronously, on the user interface thread.
 */
public interface IDialogResultHandler {
    /**
     * @param result {@link DialogDisplayer#RESULT_OK}, {@link DialogDisplayer#RESULT_CANCEL} or the
     *               value the dialog was closed with
     */
    void handleDialogResult(int result);
}
