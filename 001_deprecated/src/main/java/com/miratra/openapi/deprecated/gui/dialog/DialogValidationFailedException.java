package com.miratra.openapi.deprecated.gui.dialog;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Thrown when the input of a dialog or settings page is not valid. The message is shown to the user
 * over the dialog, pointing at the component.
 */
public class DialogValidationFailedException extends Exception {
    private final String details;
    private final Control component;

    public DialogValidationFailedException(@NotNull String message, @Nullable String details, @Nullable Control component) {
        super(message);
        this.details = details;
        this.component = component;
    }

    /**
     * Returns further details to the message, or null.
     */
    @Nullable
    public String getDetails() {
        return details;
    }

    /**
     * Returns the component holding the invalid input, or null.
     */
    @Nullable
    public Control getComponent() {
        return component;
    }
}
