/*
 * Button data that forwards a press to the plugin's ButtonAction; only the action is used when
 * performAction runs.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;

class ButtonAction extends ButtonActionBase {

	final AbstractDialog.ButtonAction action;
	final ButtonPanelAdapter owner;

	ButtonAction(ButtonPanelAdapter owner, AbstractDialog.ButtonAction action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	protected void performAction() {
		this.action.performAction();
	}
}
