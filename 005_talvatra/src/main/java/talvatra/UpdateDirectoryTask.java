package talvatra;

/**
 * Runs when the dialog is confirmed, using the args object given to that dialog.
 */
class UpdateDirectoryTask extends UiTask {

    final TargetEntries result;
    final UpdateArgs updateArgs;
    final UpdateDirectoryCallback outer;

    UpdateDirectoryTask(UpdateDirectoryCallback outer, TargetEntries result, UpdateArgs updateArgs) {
        this.outer = outer;
        this.result = result;
        this.updateArgs = updateArgs;
    }

    @Override
    protected void run() {
        this.outer.owner.runUpdateAll(this.result, this.updateArgs, this.outer.parentHandle);
    }

}
