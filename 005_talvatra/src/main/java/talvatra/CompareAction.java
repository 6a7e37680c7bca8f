package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Query › Compare: shows the selected file beside its BASE revision in the compare window.
 */
public final class CompareAction extends AbstractTreeAction {
    public CompareAction(@NotNull ActionRegistry registry, @NotNull ApplicationContext context) {
        super(registry, context);
        registry.register(this);
    }

    /**
     * One file that is versioned and on disk.
     */
    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        return selEntries.getSingleFile() != null && selEntries.hasValidState();
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        ActionResult parent = context.getParentHandle();
        CompareWindow.open(parent != null ? parent.getShell() : null, selectEntries.getSingleFile().getPath().file(),
            context.getClientManager().getClientFactory());
    }

    /**
     * Directories are not compared, so the action never runs on them.
     */
    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
    }
}
