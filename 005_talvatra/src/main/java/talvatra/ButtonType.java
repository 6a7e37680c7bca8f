package talvatra;

/**
 * Where a button of a ButtonBar goes and what it does besides its action.
 */
public enum ButtonType {
    /** A plain button. */
    NORMAL,
    /** The default button of the dialog, pressed by Enter. */
    DEFAULT,
    /** The button pressed when the dialog is closed by Escape or its window's close box. */
    CANCEL,
    /** A button set apart from the others, on the left. */
    OTHER
}
