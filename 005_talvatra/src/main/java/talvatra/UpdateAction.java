/*
 * Tree action that updates working-copy entries, first pulling in parent directories that do not
 * exist locally yet. isEnabledFor accepts either a fully updatable file selection or fully
 * updatable navigated directories. Both act methods send their entries through promptParentUpdate,
 * which may ask for confirmation, and then to a callback that either updates at once, when the
 * skip-dialog property is set, or opens UpdateDialog. Either way the TargetEntries end in
 * runUpdate or runUpdateAll, which build and schedule an UpdateJob. lastTarget and lastArgs are
 * shared with the callbacks, so updating the same common root again reopens with the previous
 * revision, depth and force.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class UpdateAction
extends AbstractTreeAction {

    /**
     * Read once at class load; the hyphenated property supplies the default for the dotted one.
     * When true, both callbacks skip the dialog and update with UpdateArgs.create(true).
     */
    static final boolean skipUpdateDialog = SystemProperties.getBoolean("update.skipDialog", SystemProperties.getBoolean("update.skip-dialog", false));

    final WorkingCopySession session;
    final ProjectPanel panel;

    private final PathSupplier selectedPaths;

    // holds the last used UpdateArgs to initialize the dialog
    EntryPath lastTarget;
    /**
     * Both fields are set by the callbacks just before their dialog opens, to the same UpdateArgs
     * object handed to that dialog; the skip-dialog path never sets them.
     */
    UpdateArgs lastArgs;

    /**
     * Null or unversioned entries are rejected first. A directory in an updatable state qualifies
     * directly; one that needs a parent update qualifies only if its parent does, recursing
     * upward; e.g. a remote-only directory under an updatable one gives true.
     */
    static boolean isUpdatableEntry(DirectoryNode entry) {
        if (entry == null || !entry.isVersioned()) {
            return false;
        }

        DirStateKind status = entry.getDirectoryState();

        if (UpdateJob.UPDATABLE_DIRECTORY_STATES.contains(status)) {
            return true;
        }
        else if (needsParentUpdate(entry)) {
            DirectoryNode parent = getParentDirectory(entry);
            return parent != null && isUpdatableEntry(parent);
        }
        else {
            return false;
        }
    }

    /**
     * A null revision means HEAD; e.g. 42 gives "Update to revision 42". The text becomes the job
     * title.
     */
    public static String describeRevision(Long revision) {
        return revision == null ? "Update to HEAD" : "Update to revision " + revision;
    }


    public UpdateAction(@NotNull ActionRegistry registry, @NotNull WorkingCopySession session, @NotNull ProjectPanel panel, @NotNull List selectedPaths, @NotNull ApplicationContext context) {
        super(registry, context);

        this.session = session;
        this.panel = panel;
        // The list is wrapped once here, and each run resolves it again against its own parent
        // handle.
        this.selectedPaths = PathSuppliers.of(selectedPaths);

        registry.register(this);
    }

    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        boolean updatableSelection = selectionAllUpdatable(selEntries);
        boolean updatableEntry = allUpdatable(navEntry.getDirectories());

        // Either kind is enough; both helpers return false on empty input, so an empty selection
        // with no navigated directories disables the action.
        return updatableSelection || updatableEntry;
    }

    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        ActionResult parentHandle = this.context.getParentHandle();

        // Navigated directories go to UpdateSelectionCallback, which opens the dialog in recursive
        // mode and ends in runUpdate with the depth chosen there.
        promptParentUpdate(navEntry.getDirectories(), parentHandle, new UpdateSelectionCallback(this, parentHandle));
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        ActionResult parentHandle = this.context.getParentHandle();

        // Selected files go to UpdateDirectoryCallback, which opens the dialog in non-recursive
        // mode and ends in runUpdateAll.
        promptParentUpdate(selectEntries.getFiles(), parentHandle, new UpdateDirectoryCallback(this, parentHandle));
    }

    /**
     * Requested entries get the depth from args, while parent directories always get EMPTY depth
     * in toUpdateItems.
     */
    void runUpdate(TargetEntries result, UpdateArgs args, ActionResult parentHandle) {

        ResolvedPaths basePaths = this.selectedPaths.resolve(parentHandle);

        Long revision = args.getRevision();
        List rawUpdates = toUpdateItems(result, args.getDepth());
        StatusCollector statusCollector = new StatusCollector(this.session.getStatusCache(), parentHandle);
        UpdateJob job = new UpdateJob(rawUpdates, args,
                new UpdateListener(this.context.getLog(), statusCollector),
                this.context.getRefreshManager(), basePaths);


        CommandJobs.schedule(this.context, job, ResourceKeys.create(describeRevision(revision), true));
    }

    /**
     * Differs from runUpdate only in ignoring the depth in args: requested entries get
     * DepthMode.DEFAULT, though args still reach UpdateJob unchanged.
     */
    final void runUpdateAll(TargetEntries result, UpdateArgs args, ActionResult parentHandle) {

        ResolvedPaths basePaths = this.selectedPaths.resolve(parentHandle);

        List rawUpdates = toUpdateItems(result, DepthMode.DEFAULT);
        Long revision = args.getRevision();

        StatusCollector statusCollector = new StatusCollector(this.session.getStatusCache(), parentHandle);
        UpdateJob job = new UpdateJob(rawUpdates, args,
                new UpdateListener(this.context.getLog(), statusCollector),
                this.context.getRefreshManager(), basePaths);

        CommandJobs.schedule(this.context, job, ResourceKeys.create(describeRevision(revision), true));
    }

    /**
     * An empty set gives false; otherwise every directory must pass isUpdatableEntry.
     */
    private static boolean allUpdatable(Set entries) {
        if (entries.isEmpty()) {
            return false;
        }

        Iterator itEntry = entries.iterator();
        while (itEntry.hasNext()) {
            DirectoryNode entry = (DirectoryNode)itEntry.next();

            if (!isUpdatableEntry(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from fresh defaults and copies revision, depth and force only when target equals the
     * last target; e.g. updating root /a twice reuses the revision, while /a then /b starts fresh.
     */
    UpdateArgs createArgs(boolean recursive, EntryPath target) {
        UpdateArgs result = UpdateArgs.create(recursive);

        if (this.lastTarget != null && this.lastArgs != null && this.lastTarget.equals(target)) {
            result.setRevision(this.lastArgs.getRevision());
            result.setDepth(this.lastArgs.getDepth());
            result.setForce(this.lastArgs.isForce());
        }

        return result;
    }

    /**
     * For each entry, walks up from its parent, collecting every directory that needs a parent
     * update and stopping at the first that does not. If nothing is collected, the callback gets
     * the entries directly; otherwise a confirmation dialog is shown and ParentUpdateConfirmation
     * continues with the entries, the collected parents and the callback.
     */
    private static void promptParentUpdate(Collection allEntries, ActionResult parentHandle, EntriesCallback callback) {

        Set parentsToUpdate = new HashSet();

        Iterator it = allEntries.iterator();
        while (it.hasNext()) {
            EntryNode entry = (EntryNode)it.next();
            DirectoryNode parent = getParentDirectory(entry);
            // Entries whose direct parent is absent or needs no parent update add nothing.
            if (parent != null && needsParentUpdate(parent)) {
                while (parent != null && needsParentUpdate(parent)) {
                    parentsToUpdate.add(parent);
                    parent = getParentDirectory(parent);
                }

                // Running out of ancestors while each one still needs an update means no local
                // directory was found above the entry, which is treated as an impossible state.
                if (parent == null) throw new UnexpectedStateException();

            }
        }


        // Requested entries are dropped from the parent set by equality, so a selected directory
        // that also needs a parent update is handled only as a requested entry.
        parentsToUpdate.removeAll(allEntries);

        if (parentsToUpdate.isEmpty()) {
            callback.onEntries(new TargetEntries(new ArrayList(allEntries), Collections.emptyList()));
        } else {

            ConfirmationDialog dialog = new ConfirmationDialog(UpdateMessages.getUpdateTitle(), "Do you want to update the parent directories recursively, too?",
                    "Some of the entries to update are located in directories which do not exist locally yet. "
                    + "To update them it is necessary to update all parent directories recursively which are not yet locally existing.",
                    "Update", false, null, parentHandle);

            ParentUpdateConfirmation confirmedTask = new ParentUpdateConfirmation(allEntries, parentsToUpdate, callback);

            dialog.open(confirmedTask);
        }
    }

    /**
     * Requested entries come first with the given depth, followed by parent directories with EMPTY
     * depth; e.g. two files and one parent give three items, the parent last.
     */
    private static List toUpdateItems(TargetEntries inputData, DepthMode depthMode) {
        List spec = new ArrayList();


        List fileEntries = inputData.getEntries();
        Iterator itEntry = fileEntries.iterator();
        while (itEntry.hasNext()) {
            EntryNode entry = (EntryNode)itEntry.next();
            spec.add(new UpdateEntryData(entry.getPath(), depthMode));
        }

        List dirEntries = inputData.getParentDirectories();
        Iterator itDirEntry = dirEntries.iterator();
        while (itDirEntry.hasNext()) {
            DirectoryNode entry = (DirectoryNode)itDirEntry.next();
            spec.add(new UpdateEntryData(entry.getPath(), DepthMode.EMPTY));
        }

        return spec;
    }

    /**
     * An empty selection gives false. A file outside the updatable states passes only if it is
     * REMOTE_ONLY and its parent directory is non-null and passes isUpdatableEntry; any other
     * state rejects the whole selection.
     */
    private static boolean selectionAllUpdatable(SelectionSet sel) {
        if (sel.size() == 0) {
            return false;
        }

        List elems = sel.getFiles();
        Iterator itElem = elems.iterator();
        while (itElem.hasNext()) {
            FileNode fileEntry = (FileNode)itElem.next();
            FileStateKind status = fileEntry.getFileState();

            if (!UpdateJob.UPDATABLE_FILE_STATES.contains(status)) {
                if (status == FileStateKind.REMOTE_ONLY) {
                    DirectoryNode entry = getParentDirectory(fileEntry);
                    if (entry == null || !isUpdatableEntry(entry)) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True for remote-only directories, and for missing ones whose remote status is non-null and
     * not NONE; every other state gives false.
     */
    private static boolean needsParentUpdate(DirectoryNode entry) {
        DirStateKind status = entry.getDirectoryState();

        if (status == DirStateKind.REMOTE_ONLY) {
            return true;
        }
        else {
            RemoteStatus info = entry.getRemoteStatus();

            return status == DirStateKind.MISSING && info != null && info != RemoteStatus.NONE;
        }
    }

    /**
     * Keeps only entries whose own path and every ancestor path are absent from the paths
     * collected from mappings; e.g. with mapping /w/a, entries /w/a and /w/a/x are dropped and
     * /w/b is kept.
     */
    static List filterNotLocal(Collection originalEntries, Set mappings) {
        Set mappedPaths = new HashSet(EntryNodes.collectPaths(mappings, false, true));

        List filteredEntries = new ArrayList();
        Iterator itEntry = originalEntries.iterator();
        nextEntry:
        while (itEntry.hasNext()) {
            EntryNode entry = (EntryNode)itEntry.next();
            List ancestors = EntryPath.getSelfAndAncestors(entry.getPath());
            Iterator itAncestor = ancestors.iterator();
            while (itAncestor.hasNext()) {
                EntryPath ancestor = (EntryPath)itAncestor.next();

                if (mappedPaths.contains(ancestor)) {
                    continue nextEntry;
                }
            }

            filteredEntries.add(entry);
        }

        return filteredEntries;
    }

    /**
     * Sorts with EntryPathComparator, then keeps a directory only if neither its path nor any
     * ancestor path was kept before; an ancestor sorted ahead of its descendants removes them,
     * e.g. sorted /a, /a/b, /c yields /a and /c.
     */
    static List dedupeNestedEntries(Set rawEntries) {
        List sortedEntries = new ArrayList(rawEntries);
        Collections.sort(sortedEntries, new EntryPathComparator());

        List dedupedEntries = new ArrayList();
        Set keptPaths = new HashSet();
        nextEntry:
        for (Object entryObj : sortedEntries) {
            final DirectoryNode entry = (DirectoryNode) entryObj;
            EntryPath path = entry.getPath();

            List ancestors = EntryPath.getSelfAndAncestors(path);
            for (Object ancestorObj : ancestors) {
                final EntryPath ancestor = (EntryPath) ancestorObj;
                if (keptPaths.contains(ancestor)) {
                    continue nextEntry;
                }
            }

            dedupedEntries.add(entry);
            keptPaths.add(path);
        }

        return dedupedEntries;
    }
}
