/*
 * Enables and runs a commit from the project tree. Selected files go through actOnSelection and
 * directories from navigation through actOnEntry, and each is usable only when its paths yield a
 * commit root. commit builds a CommitOperation from the panel's project, the services' workflow
 * factories and commit message adapters, then starts it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Modify › Commit: commits the changes of the selected files or, without them, of the selected
 * directories, through the commit workflow.
 */
public final class CommitAction extends AbstractTreeAction {
    private final ProjectPanel panel;
    private final TalvaTraServicesImpl services;
    private final SvnContext svnContext;

    public CommitAction(@NotNull ActionRegistry registry, @NotNull ProjectPanel panel, @NotNull TalvaTraServicesImpl services,
                        @NotNull SvnContext svnContext, @NotNull ApplicationContext context) {
        super(registry, context);
        this.panel = panel;
        this.services = services;
        this.svnContext = svnContext;

        registry.register(this);
    }

    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        // The file selection is checked first; the directory selection matters only when the files
        // have no valid state or no commit root.
        return selEntries.hasValidState() && getCommitRoot(EntryNodes.collectPaths(selEntries.getFiles(), false, true), true) != null
            || navEntry.hasValidState(false) && getCommitRoot(EntryNodes.collectPaths(navEntry.getDirectories(), false, true), false) != null;
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        commit(EntryNodes.collectPaths(selectEntries.getFiles(), false, true), true);
    }

    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        commit(EntryNodes.collectPaths(navEntry.getDirectories(), false, true), false);
    }

    private void commit(List paths, boolean files) {
        // The commit root is computed again here from the same paths that isEnabledFor checked.
        new CommitOperation(this.context, svnContext, new ProjectImpl(panel.getProject()), services.getCommitWorkflowFactories(),
            services.getCommitMessageSourceRegistry().getAdapters(), getCommitRoot(paths, files), paths).start();
    }

    /**
     * The deepest directory holding all paths (of files, or of directories themselves); null
     * without paths or when they lie in different working copies.
     */
    static EntryPath getCommitRoot(List paths, boolean files) {
        if (!files) {
            return EntryPath.getCommonRoot(paths);
        }
        // Files are replaced by their parent directories before the common root is taken. For
        // example, /wc/a/x.txt and /wc/a/b/y.txt become /wc/a and /wc/a/b, and a single file
        // yields its own folder.
        List parents = new ArrayList();
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            parents.add(((EntryPath) it.next()).getParent());
        }
        return EntryPath.getCommonRoot(parents);
    }
}
