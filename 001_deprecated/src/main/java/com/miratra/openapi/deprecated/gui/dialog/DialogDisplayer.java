package com.miratra.openapi.deprecated.gui.dialog;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows dialogs over the application's window. The async methods must be called on the user
 * interface thread and return at once; the sync methods must be called from a worker thread and wait
 * until the dialog is closed.
 */
public interface DialogDisplayer {
    /** Result of a dialog confirmed with OK (or the alternative of a confirmation). */
    int RESULT_OK = 2;

    /** Result of a dialog cancelled or closed otherwise. */
    int RESULT_CANCEL = -1;

    /**
     * Shows an error; the handler, if any, gets {@link #RESULT_OK} when it is closed.
     */
    void showErrorDialogAsync(@NotNull String title, @NotNull String message, @Nullable String details, @Nullable IDialogResultHandler handler);

    void showErrorDialogSync(@NotNull String title, @NotNull String message, @Nullable String details);

    void showIoExceptionDialogSync(@NotNull IOException e);

    /**
     * Asks for confirmation; the handler gets {@link #RESULT_OK} when the alternative was chosen and
     * {@link #RESULT_CANCEL} otherwise.
     */
    void showConfirmationDialogAsync(@NotNull String title, @NotNull String message, @Nullable String details,
        @NotNull String alternativeName, boolean defaultAlternative, @NotNull IDialogResultHandler handler);

    /**
     * @return true when the alternative was chosen
     */
    boolean showConfirmationDialogSync(@NotNull String title, @NotNull String message, @Nullable String details,
        @NotNull String alternativeName, boolean defaultAlternative);

    /**
     * Shows the dialog; the handler gets the result it was closed with.
     */
    void showAsync(@NotNull AbstractDialog dialog, @NotNull IDialogResultHandler handler);

    /**
     * Creates the dialog with the factory on the user interface thread, shows it and waits until it
     * is closed.
     *
     * @return the closed dialog, or null if none was created
     */
    @Nullable
    AbstractDialog showSync(@NotNull IDialogFactory factory);
}
