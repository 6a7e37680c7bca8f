/*
 * Hosts a plugin AbstractDialog inside the host's SWT dialog base. The constructor links the
 * dialog to this handler and copies its title. The base class then calls back for content, buttons
 * and the showing event, and each callback is forwarded to the plugin dialog. Buttons are created
 * through a ButtonPanelAdapter with a map from plugin button types to host ButtonType values.
 * Validation failures are shown as error info over this dialog's shell.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.DialogValidationFailedException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class SwtDialogHandler extends DialogBase implements AbstractDialog.InternalHandler {
    private final AbstractDialog dialog;

    public SwtDialogHandler(AbstractDialog dialog, ActionResult parent) {
        // super must run first, so the null check on dialog comes after the base is constructed.
        super(2160, parent);
        if (dialog == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.dialog = dialog;
        // Links the two objects both ways: this handler keeps the dialog, and the dialog is given
        // this handler.
        dialog.internalSetHandler(this);
        this.setTitle(dialog.getTitle());
    }

    @Override
    protected void initButtons(ButtonBar panel) {
        if (panel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Each of the four plugin button types maps to the host type of the same name. A type
        // missing here makes ButtonPanelAdapter.addButton throw.
        Map swtButtonTypes = new HashMap();
        swtButtonTypes.put(AbstractDialog.ButtonAction.NORMAL, ButtonType.NORMAL);
        swtButtonTypes.put(AbstractDialog.ButtonAction.DEFAULT, ButtonType.DEFAULT);
        swtButtonTypes.put(AbstractDialog.ButtonAction.CANCEL, ButtonType.CANCEL);
        swtButtonTypes.put(AbstractDialog.ButtonAction.OTHER, ButtonType.OTHER);

        // The plugin picks the default button by returning it. A null return leaves the base
        // class's default unchanged.
        Button defaultButton = this.dialog.initButtonPanel(new ButtonPanelAdapter(this, swtButtonTypes, panel));
        if (defaultButton != null) {
            this.setDefaultButton(defaultButton);
        }

    }

    public void handleInputFailure(DialogValidationFailedException exception) {
        ErrorDisplayer.show(new ValidationErrorInfo(exception.getComponent(), exception.getMessage(), exception.getDetails()), this.getShell());
    }

    @Override
    public void close(int returnCode) {
        super.close(returnCode);
    }

	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// A null component from the plugin becomes an IllegalStateException instead of being
			// passed to the base.
			Control component = this.dialog.createComponent(parent);
			if (component == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return component;
			}
		}
	}

    @Override
    public void closeDialog() {
        // Delegates to the plugin dialog's close rather than closing the shell directly.
        this.dialog.close();
    }

    @Override
    protected void onDialogShowing() {
        // The base class's showing work runs first, and then the plugin is told the dialog is
        // showing.
        super.onDialogShowing();
        this.dialog.dialogShowing();
    }

    public AbstractDialog getDialog() {
        return this.dialog;
    }
}
