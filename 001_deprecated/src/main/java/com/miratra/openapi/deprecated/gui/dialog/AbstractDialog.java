package com.miratra.openapi.deprecated.gui.dialog;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of a plugin dialog, shown through a {@link DialogDisplayer}: the plugin supplies the content
 * and the buttons, the application supplies the window and reports the result the dialog is closed
 * with.
 */
public abstract class AbstractDialog {
    private final String title;
    private InternalHandler handler;

    protected AbstractDialog(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    /**
     * Creates the content of the dialog.
     */
    @NotNull
    public abstract Control createComponent(@NotNull Composite parent);

    /**
     * Adds the buttons of the dialog to the panel.
     *
     * @return the default button, or null
     */
    @Nullable
    public abstract Button initButtonPanel(@NotNull ButtonPanel panel);

    /**
     * Called once the dialog is showing, for example to focus a field. Does nothing by default.
     */
    public void dialogShowing() {
    }

    /**
     * Called when the user closes the window; closes the dialog with
     * {@link DialogDisplayer#RESULT_CANCEL}.
     */
    public void close() {
        close(DialogDisplayer.RESULT_CANCEL);
    }

    /**
     * Closes the dialog with the given result.
     */
    protected final void close(int result) {
        handler.close(result);
    }

    /**
     * Closes the dialog with the given result if {@link #validate()} passes; otherwise shows the
     * failure and the dialog stays open.
     */
    protected final void closeIfValid(int result) {
        try {
            validate();
        }
        catch (DialogValidationFailedException e) {
            handler.handleInputFailure(e);
            return;
        }
        close(result);
    }

    /**
     * Checks the input before {@link #closeIfValid(int)} closes the dialog. Accepts by default.
     */
    protected void validate() throws DialogValidationFailedException {
    }

    /**
     * Called by the application that shows this dialog.
     */
    public final void internalSetHandler(@NotNull InternalHandler handler) {
        this.handler = handler;
    }

    /**
     * Action of a button of the dialog.
     */
    public abstract static class ButtonAction {
        /** A plain button. */
        public static final int NORMAL = 0;
        /** The button pressed by Enter. */
        public static final int DEFAULT = 1;
        /** The button pressed by Escape. */
        public static final int CANCEL = 2;
        /** A button set apart from the others. */
        public static final int OTHER = 3;

        private final String name;
        private final int type;

        protected ButtonAction(@NotNull String name, int type) {
            this.name = name;
            this.type = type;
        }

        @NotNull
        public String getName() {
            return name;
        }

        /**
         * One of {@link #NORMAL}, {@link #DEFAULT}, {@link #CANCEL}, {@link #OTHER}.
         */
        public int getType() {
            return type;
        }

        /**
         * Called when the button is pressed.
         */
        public abstract void performAction();
    }

    /**
     * The button bar of the dialog.
     */
    public interface ButtonPanel {
        @NotNull
        Button addButton(@NotNull ButtonAction action);
    }

    /**
     * The application's side of a shown dialog.
     */
    public interface InternalHandler {
        /**
         * Shows the failure over the dialog.
         */
        void handleInputFailure(@NotNull DialogValidationFailedException exception);

        /**
         * Closes the dialog and reports the result.
         */
        void close(int returnCode);
    }
}
