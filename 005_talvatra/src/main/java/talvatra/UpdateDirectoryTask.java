/*
 * Runs after the non-recursive update dialog is confirmed and calls runUpdateAll with the entries
 * and the same args object the dialog was given.
 */
package talvatra;

class UpdateDirectoryTask extends UiTask {

    final TargetEntries result;
    final UpdateArgs updateArgs;
    final UpdateDirectoryCallback callback;

    UpdateDirectoryTask(UpdateDirectoryCallback callback, TargetEntries result, UpdateArgs updateArgs) {
        this.callback = callback;
        this.result = result;
        this.updateArgs = updateArgs;
    }

    @Override
    protected void run() {
        this.callback.owner.runUpdateAll(this.result, this.updateArgs, this.callback.parentHandle);
    }

}
