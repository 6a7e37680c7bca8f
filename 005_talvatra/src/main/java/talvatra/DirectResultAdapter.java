/*
 * Hands the dialog's result code to the handler unchanged, unlike the adapters that map it to OK
 * or cancel.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.IDialogResultHandler;

class DirectResultAdapter implements ResultHandler {
    final IDialogResultHandler handler;
    final SvnDialogDisplayer owner;

    DirectResultAdapter(SvnDialogDisplayer owner, IDialogResultHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(int result) {
        this.handler.handleDialogResult(result);
    }
}
