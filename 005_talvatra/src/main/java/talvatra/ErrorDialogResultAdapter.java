package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.IDialogResultHandler;

/**
 * Passes RESULT_OK to the handler whatever the dialog returned, so callers cannot tell how the error
 * dialog was closed.
 */
class ErrorDialogResultAdapter implements ResultHandler {
    final IDialogResultHandler handler;
    final SvnDialogDisplayer owner;

    ErrorDialogResultAdapter(SvnDialogDisplayer owner, IDialogResultHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResult(int result) {
        this.handler.handleDialogResult(DialogDisplayer.RESULT_OK);
    }
}
