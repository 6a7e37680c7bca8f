package talvatra;

import org.eclipse.swt.widgets.Control;

/**
 * Why the input of a dialog was refused, and the component holding it (or null).
 */
final class ValidationErrorInfo {
    private final Control component;
    private final String message;
    private final String details;

    ValidationErrorInfo(Control component, String message, String details) {
        this.component = component;
        this.message = message;
        this.details = details;
    }

    Control getComponent() {
        return component;
    }

    String getMessage() {
        return message;
    }

    String getDetails() {
        return details;
    }
}
