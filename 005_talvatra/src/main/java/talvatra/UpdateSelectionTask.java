package talvatra;

/**
 * Runs after the recursive update dialog is confirmed and calls runUpdate with the entries and the
 * same args object the dialog was given.
 */
class UpdateSelectionTask extends UiTask {

    final TargetEntries result;
    final UpdateArgs updateArgs;
    final UpdateSelectionCallback callback;

    UpdateSelectionTask(UpdateSelectionCallback callback, TargetEntries result, UpdateArgs updateArgs) {
        this.callback = callback;
        this.result = result;
        this.updateArgs = updateArgs;
    }

    @Override
    protected void run() {
        this.callback.owner.runUpdate(this.result, this.updateArgs, this.callback.parentHandle);
    }

}
