/*
 * Builds a dialog from an icon, a message, optional details and up to three buttons, each closing
 * it with a result code. initButtons picks the buttons from the names it was given: without an
 * alternative name only OK is shown. Otherwise it shows the alternative (OK), the other choice
 * (OTHER) when named, and Cancel when cancellable. The fields cancellable and icon can be changed
 * after construction, as create() does for cancellable, and are read when the buttons and content
 * are built.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** A message with its details and an icon. */
public class ConfirmationDialog extends DialogBase {
    /** Code of the dialog closed with the other choice. */
    public static final int OTHER = 1;

    private final String message;
    private final String details;
    private final String alternativeName;
    private final boolean defaultAlternative;
    private final String otherName;
    /**
     * Package-private and mutable so callers can set it between construction and showing.
     */
    boolean cancellable = true;
    /**
     * A system icon constant passed to getSystemImage in createContent.
     */
    int icon = SWT.ICON_QUESTION;

    public ConfirmationDialog(String title, String message, String details, String alternativeName,
        boolean defaultAlternative, String otherName, ActionResult parent) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, parent);
        this.message = message;
        this.details = details;
        this.alternativeName = alternativeName;
        this.defaultAlternative = defaultAlternative;
        this.otherName = otherName;
        setTitle(title);
    }

    /**
     * A dialog with two choices, and Cancel when cancellable.
     */
    public static ConfirmationDialog create(String title, String message, String details, String alternativeName,
        String otherName, boolean defaultAlternative, boolean cancellable, ActionResult parent) {
        ConfirmationDialog dialog = new ConfirmationDialog(title, message, details, alternativeName, defaultAlternative, otherName, parent);
        dialog.cancellable = cancellable;
        return dialog;
    }

    @Override
    protected void initButtons(ButtonBar bar) {
        // With no alternative name, the other choice and cancellable are ignored.
        if (alternativeName == null) {
            bar.addButton(new CloseAction("OK", OK), ButtonType.DEFAULT);
            return;
        }

        // The alternative closes with OK and is the default button only when defaultAlternative is
        // set.
        bar.addButton(new CloseAction(alternativeName, OK), defaultAlternative ? ButtonType.DEFAULT : ButtonType.NORMAL);
        if (otherName != null) {
            bar.addButton(new CloseAction(otherName, OTHER), ButtonType.NORMAL);
        }
        if (cancellable) {
            Button cancel = bar.addButton(new CloseAction("Cancel", CANCEL), ButtonType.CANCEL);
            // When the alternative is not the default, Cancel becomes default, so Enter closes
            // without choosing.
            if (!defaultAlternative) {
                setDefaultButton(cancel);
            }
        }
    }

    @Override
    protected Control createContent(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(2, false));
        Label image = new Label(panel, SWT.NONE);
        image.setImage(parent.getDisplay().getSystemImage(icon));
        // With details the icon spans two rows, beside both the message and the details.
        image.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, details != null ? 2 : 1));
        addText(panel, message);
        if (details != null) {
            addText(panel, details);
        }
        return panel;
    }

    private static void addText(Composite panel, String text) {
        Label label = new Label(panel, SWT.WRAP);
        label.setText(text);
        GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        // The width hint gives SWT.WRAP labels a width to wrap at instead of one long line.
        data.widthHint = 400;
        label.setLayoutData(data);
    }

    /**
     * Closes the dialog with its code.
     */
    private final class CloseAction extends ButtonActionBase {
        private final int code;

        CloseAction(String name, int code) {
            super(name);
            this.code = code;
        }

        @Override
        protected void performAction() {
            // Every button closes the dialog; the code tells the caller which one was pressed.
            close(code);
        }
    }
}
