/*
 * Turns a confirmation dialog's result into the handler's two answers: RESULT_OK only when the
 * dialog returned DialogBase.OK, and RESULT_CANCEL for any other value.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.IDialogResultHandler;

class ConfirmationResultAdapter implements ResultHandler {
    final IDialogResultHandler handler;
    final SvnDialogDisplayer owner;

    ConfirmationResultAdapter(SvnDialogDisplayer owner, IDialogResultHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(int result) {
        this.handler.handleDialogResult(result == DialogBase.OK ? DialogDisplayer.RESULT_OK : DialogDisplayer.RESULT_CANCEL);
    }
}
