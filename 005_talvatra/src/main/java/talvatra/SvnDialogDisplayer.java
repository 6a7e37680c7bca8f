/*
 * Shows dialogs for the host ActionResult in sync and async forms. Each async method asserts an
 * async context and reports through an adapter. Error dialogs always report RESULT_OK,
 * confirmations map OK to RESULT_OK and anything else to RESULT_CANCEL, and showAsync passes the
 * result on unchanged. Each sync method asserts a sync context and returns the outcome directly
 * where there is one.
 */
package talvatra;

import com.miratra.common.gui.GuiThreads;
import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.IDialogFactory;
import com.miratra.openapi.deprecated.gui.dialog.IDialogResultHandler;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvnDialogDisplayer implements DialogDisplayer {

    private static final AppLogger LOG = AppLoggerFactory.getLogger("talvatra.openapi.dialog");

    final ActionResult host;

    /**
     * Works only for displayers of this class, which DepthConverter.checkType verifies before the
     * host field is read.
     */
    public static ActionResult getHost(DialogDisplayer displayer) {
        return ((SvnDialogDisplayer) DepthConverter.checkType(displayer, SvnDialogDisplayer.class)).host;
    }

    public SvnDialogDisplayer(ActionResult host) {
        this.host = host;
    }

    public void showErrorDialogAsync(@NotNull String title, @NotNull String message, String details, @Nullable IDialogResultHandler handler) {
        GuiThreads.assertAsyncContext();
        // A null handler becomes ResultHandler.NONE, so the result is dropped instead of passed
        // on.
        ErrorDialogs.show(title, message, details, false, host).show(
            (handler != null) ? new ErrorDialogResultAdapter(this, handler) : ResultHandler.NONE);
    }

    public void showErrorDialogSync(@NotNull String title, @NotNull String message, String details) {
        GuiThreads.assertSyncContext();
        MessageDialogs.showError(title, message, details, false, host);
    }

    public void showIoExceptionDialogSync(@NotNull IOException e) {
        GuiThreads.assertSyncContext();
        ExceptionDialogs.show(e, host, LOG);
    }

    public void showConfirmationDialogAsync(@NotNull String title, @NotNull String message, String details,
        @NotNull String alternativeName, boolean defaultAlternative, @NotNull IDialogResultHandler handler) {
        GuiThreads.assertAsyncContext();
        new ConfirmationDialog(title, message, details, alternativeName, defaultAlternative, null, host)
            .show(new ConfirmationResultAdapter(this, handler));
    }

    public boolean showConfirmationDialogSync(@NotNull String title, @NotNull String message, String details,
        @NotNull String alternativeName, boolean defaultAlternative) {
        GuiThreads.assertSyncContext();
        return MessageDialogs.ask(title, message, details, alternativeName, defaultAlternative, host);
    }

    public void showAsync(@NotNull AbstractDialog dialog, @NotNull IDialogResultHandler handler) {
        GuiThreads.assertAsyncContext();
        new SwtDialogHandler(dialog, host).show(new DirectResultAdapter(this, handler));
    }

    public AbstractDialog showSync(@NotNull IDialogFactory factory) {
        GuiThreads.assertSyncContext();
        // DialogCreationJob builds the dialog from the factory and shows it until it closes. If
        // get returns a null handler, the method returns a null dialog.
        SwtDialogHandler handler = (SwtDialogHandler) new DialogCreationJob(this, factory).get();
        return handler != null ? handler.getDialog() : null;
    }
}
