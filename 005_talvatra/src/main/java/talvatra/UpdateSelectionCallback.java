package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the entries from promptParentUpdate for navigated directories. With the skip-dialog
 * property set, it updates at once using UpdateArgs.create(true). Otherwise it takes the common
 * root of the requested entries only, seeds args through createArgs(true, root), records root and
 * args in the owner, and opens a recursive UpdateDialog whose confirmation runs
 * UpdateSelectionTask.
 */
class UpdateSelectionCallback
implements EntriesCallback {

    final ActionResult parentHandle;
    final UpdateAction owner;

    UpdateSelectionCallback(UpdateAction owner, ActionResult parentHandle) {
        this.owner = owner;
        this.parentHandle = parentHandle;
    }

    public void onEntries(@NotNull TargetEntries result) {
        if (UpdateAction.skipUpdateDialog) {
            UpdateArgs updateArgs = UpdateArgs.create(true);
            this.owner.runUpdate(result, updateArgs, this.parentHandle);
        }
        else {
            DirectoryNode anyDir = EntryNodes.getFirstDirectory(result.getEntries());
            // The URL comes from the first directory among the requested entries and is null when
            // none is a directory.
            SvnUrl selectedRoot = anyDir != null ? anyDir.getUrl() : null;
            EntryPath target = EntryPath.getCommonRoot(EntryNodes.collectPaths(result.getEntries(), false, true));

            final UpdateArgs updateArgs = this.owner.createArgs(true, target);

            this.owner.lastArgs = updateArgs;
            this.owner.lastTarget = target;

            UpdateDialog dialog = new UpdateDialog(selectedRoot, true, updateArgs, this.owner.panel, this.owner.session, this.parentHandle);
            dialog.open(new UpdateSelectionTask(this, result, updateArgs));
        }
    }

    @Override
    public void onEntries(Object result) {
        onEntries((TargetEntries) result);
    }

}
