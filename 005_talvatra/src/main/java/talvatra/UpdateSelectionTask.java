package talvatra;

/**
 * Runs when the update dialog is confirmed, using the args object given to that dialog.
 */
class UpdateSelectionTask extends UiTask {

    final TargetEntries result;
    final UpdateArgs updateArgs;
    final UpdateSelectionCallback outer;

    UpdateSelectionTask(UpdateSelectionCallback outer, TargetEntries result, UpdateArgs updateArgs) {
        this.outer = outer;
        this.result = result;
        this.updateArgs = updateArgs;
    }

    @Override
    protected void run() {
        this.outer.owner.runUpdate(this.result, this.updateArgs, this.outer.parentHandle);
    }

}
