/*
 * Receives the entries from promptParentUpdate for selected files. With the skip-dialog property
 * set, it updates at once using UpdateArgs.create(true). Otherwise it takes the common root of the
 * requested entries, seeds args through createArgs(false, root), records root and args in the
 * owner, and opens a non-recursive UpdateDialog whose confirmation runs UpdateDirectoryTask.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class UpdateDirectoryCallback
implements EntriesCallback {

    final ActionResult parentHandle;
    final UpdateAction owner;

    UpdateDirectoryCallback(UpdateAction owner, ActionResult parentHandle) {
        this.owner = owner;
        this.parentHandle = parentHandle;
    }

    public void onEntries(@NotNull TargetEntries result) {
        if (UpdateAction.skipUpdateDialog) {
            UpdateArgs updateArgs = UpdateArgs.create(true);
            this.owner.runUpdateAll(result, updateArgs, this.parentHandle);
        }
        else {

            final EntryPath target = EntryPath.getCommonRoot(EntryNodes.collectPaths(result.getEntries(), false, true));

            final UpdateArgs updateArgs = this.owner.createArgs(false, target);

            this.owner.lastArgs = updateArgs;
            this.owner.lastTarget = target;


            DirectoryNode anyDir = EntryNodes.getFirstDirectory(result.getEntries());
            // Only the first directory among the requested entries supplies the URL; with no
            // directory among them, the URL is null.
            SvnUrl selectedRoot = anyDir != null ? anyDir.getUrl() : null;

            UpdateDialog dialog = new UpdateDialog(selectedRoot, false, updateArgs, this.owner.panel, this.owner.session, this.parentHandle);
            dialog.open(new UpdateDirectoryTask(this, result, updateArgs));

        }
    }

    @Override
    public void onEntries(Object entries) {
        onEntries((TargetEntries) entries);
    }
}
