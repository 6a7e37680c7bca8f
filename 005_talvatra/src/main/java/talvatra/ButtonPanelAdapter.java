/*
 * Lets a plugin dialog add buttons to a host ButtonBar. It translates each plugin button type
 * through the lookup map that SwtDialogHandler supplies.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;

import java.util.Map;

import org.eclipse.swt.widgets.Button;

class ButtonPanelAdapter implements AbstractDialog.ButtonPanel {
    final Map buttonTypes;
    final ButtonBar buttonBar;
    final SwtDialogHandler owner;

    ButtonPanelAdapter(SwtDialogHandler owner, Map buttonTypes, ButtonBar buttonBar) {
        this.owner = owner;
        this.buttonTypes = buttonTypes;
        this.buttonBar = buttonBar;
    }

    public Button addButton(AbstractDialog.ButtonAction action) {
        // A type missing from the map throws IllegalStateException, with no fallback type. The
        // button name is copied onto the data before the bar creates the widget.
        ButtonType type = (ButtonType)this.buttonTypes.get(action.getType());
        if (type == null) {
            throw new IllegalStateException("Unsupported button type " + action.getType());
        } else {
            ButtonActionBase data = new ButtonAction(this, action);
            data.setName(action.getName());
            return this.buttonBar.addButton(data, type);
        }
    }
}
