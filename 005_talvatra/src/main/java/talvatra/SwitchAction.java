/*
 * Tree action that switches a working-copy file or directory to another repository URL. It is
 * enabled for a single selected file with a URL and valid state or, when no single file is
 * selected, a single navigated directory with a URL and valid state. Running it resolves the
 * project layout first; the callback then calls switchTo, which opens SwitchDialog, and confirming
 * it lets SwitchTask schedule the job. sharedState is created once per action and handed to every
 * dialog and job it starts, so it carries over between switches.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SwitchAction
extends AbstractTreeAction {

    private final ClientManager session;
    private final ApplicationSettings settings;
    private final ProjectPanel panel;
    private final EventDispatcher eventBus;
    private final SwitchOptions options;
    final SwitchState sharedState;

    public SwitchAction(@NotNull ActionRegistry registry, @NotNull ClientManager session, @NotNull ApplicationSettings settings, @NotNull ProjectPanel panel, @NotNull SwitchOptions options, @NotNull ApplicationContext context, @NotNull EventDispatcher eventBus) {
        super(registry, context);

        this.session = session;
        this.settings = settings;
        this.panel = panel;
        this.eventBus = eventBus;
        this.options = options;

        this.sharedState = new SwitchState();

        registry.register(this);
    }

    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        FileNode selFile = selEntries.getSingleFile();

        // A single selected file takes precedence; the navigated directory is consulted only when
        // there is none.
        if (selFile != null) {
            return selFile.getUrl() != null && selEntries.hasValidState();
        }

        DirectoryNode navDir = navEntry.getSingleDirectory();
        return navDir != null && navDir.getUrl() != null && navEntry.hasValidState(true);
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        // Relies on isEnabledFor having found a single selected file.
        runSwitch(Check.notNull(selectEntries.getSingleFile()));
    }

    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        runSwitch(Check.notNull(navEntry.getSingleDirectory()));
    }

    private void runSwitch(EntryNode entry) {
        LayoutResolver.resolve(this.panel.getProject().getLayoutStore(), entry, false, this.context.getParentHandle(), new SwitchCallback(this, entry));
    }

    /**
     * result is null when layout resolution was cancelled; the dialog still opens, and the null
     * reaches SwitchJob through SwitchTask.
     */
    void switchTo(EntryNode entry, LayoutSet result) {
        final SvnUrl currentRoot = Check.notNull(entry.getUrl());

        ActionResult parentHandle = this.context.getParentHandle();

        RepositoryLocation location = Check.notNull(entry.getRepositoryInfo().getLocation());
        // The instanceof test tells the dialog whether a directory or a file is being switched.
        SwitchDialog dialog = new SwitchDialog(currentRoot, location, this.options, entry instanceof DirectoryNode,
                this.context, this.session, this.panel,
                new LayoutConfigurator(this.settings, this.panel.getLayoutSettings(), parentHandle),
                this.eventBus, parentHandle, this.sharedState);


        dialog.open(new SwitchTask(this, dialog, entry, result));
    }

    static JobTitle createTitle() {
        return ResourceKeys.create("Switch", true);
    }
}
