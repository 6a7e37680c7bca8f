package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The row of buttons at the bottom of a dialog: OTHER buttons on the left, the rest on the right in
 * the order they are added.
 */
public final class ButtonBar {
    private final DialogBase owner;
    private final Composite control;
    private final Composite left;
    private final Composite right;
    private ButtonActionBase cancelAction;

    ButtonBar(DialogBase owner, Composite parent) {
        this.owner = owner;
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        control.setLayout(layout);
        left = new Composite(control, SWT.NONE);
        left.setLayout(new RowLayout());
        left.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        right = new Composite(control, SWT.NONE);
        right.setLayout(new RowLayout());
        right.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
    }

    /**
     * Adds a button that runs the action and follows its name and enabled state.
     */
    public Button addButton(final ButtonActionBase action, ButtonType type) {
        final Button button = new Button(type == ButtonType.OTHER ? left : right, SWT.PUSH);
        final Runnable update = new Runnable() {
            public void run() {
                if (!button.isDisposed()) {
                    button.setText(action.getName());
                    button.setEnabled(action.isEnabled());
                    // Laid out before the shell has a size, GTK would drop the default button.
                    if (control.isVisible()) {
                        control.layout(true, true);
                    }
                }
            }
        };
        update.run();
        action.addChangeListener(update);
        button.addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                action.removeChangeListener(update);
            }
        });
        button.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                action.run();
            }
        });

        if (type == ButtonType.DEFAULT) {
            owner.setDefaultButton(button);
        }
        else if (type == ButtonType.CANCEL) {
            cancelAction = action;
        }
        return button;
    }

    Composite getControl() {
        return control;
    }

    /**
     * The action of the CANCEL button, or null.
     */
    ButtonActionBase getCancelAction() {
        return cancelAction;
    }
}
