package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.IDialogFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the dialog from the factory and shows it until it is closed when the job runs. showSync
 * takes its result through get().
 */
class DialogCreationJob extends ValueJob {
    final IDialogFactory factory;
    final SvnDialogDisplayer owner;

    DialogCreationJob(SvnDialogDisplayer owner, IDialogFactory factory) {
        this.owner = owner;
        this.factory = factory;
    }

    @NotNull
    @Override
    protected SwtDialogHandler create() {
        AbstractDialog dialog = this.factory.createDialog();
        SwtDialogHandler handler = new SwtDialogHandler(dialog, this.owner.host);
        handler.showAndWait();
        return handler;
    }
}
