/*
 * Services handed to an update workflow. Both dialog displayer methods return a new
 * SvnDialogDisplayer on the same host. createUpdateEntry turns a public Path and depth into raw
 * form and wraps the result through the entry cache.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;
import com.miratra.openapi.deprecated.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.deprecated.talvatra.command.update.UpdateWorkflowServices;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

final class UpdateWorkflowServicesImpl implements UpdateWorkflowServices {
    private final UpdateContext context;
    private final ActionResult host;

    public UpdateWorkflowServicesImpl(@NotNull UpdateContext context, ActionResult host) {
        this.host = host;
        this.context = context;
    }

    public DialogDisplayer createConfigurationDialogDisplayer() {
        return new SvnDialogDisplayer(host);
    }

    public DialogDisplayer createPrePostCommandDialogDisplayer() {
        return new SvnDialogDisplayer(host);
    }

    @NotNull
    public UpdateEntry createUpdateEntry(@NotNull Path path, @NotNull SvnDepth depth) {
        // The path must come from this context's path cache, or unwrap throws
        // IllegalArgumentException. The new entry can later be unwrapped back to this same data.
        return (UpdateEntry) context.getEntryMapper().wrap(
            new UpdateEntryData(
                (RawPath) context.getPathMapper().unwrap(path),
                DepthConverter.toDepthMode(depth)));
    }
}
