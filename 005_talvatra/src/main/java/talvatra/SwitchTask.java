/*
 * Runs once the switch dialog is confirmed: it reads every option from the dialog, builds a
 * SwitchJob for the entry's local path together with the layout set, which may be null, and the
 * action's shared state, then schedules it under the switch title. The revision is passed on as a
 * Long, unconverted.
 */
package talvatra;

class SwitchTask extends UiTask {

    final SwitchDialog dialog;
    final EntryNode entry;
    final LayoutSet result;
    final SwitchAction action;

    SwitchTask(SwitchAction action, SwitchDialog dialog, EntryNode entry, LayoutSet result) {
        this.action = action;
        this.dialog = dialog;
        this.entry = entry;
        this.result = result;
    }

    @Override
    protected void run() {
        SwitchTarget selectedUrl = this.dialog.getTargetUrl();
        Long revision = this.dialog.getRevision();
        DepthMode depth = this.dialog.getDepth();
        boolean ignoredFileTypes = this.dialog.isIgnoreFileTypes();
        boolean dryRun = this.dialog.isDryRun();
        boolean forceSwitch = this.dialog.isForceSwitch();
        boolean acceptAncestry = this.dialog.isAcceptAncestry();

        SwitchJob job = new SwitchJob(this.entry.getPath(), selectedUrl, revision, depth, ignoredFileTypes, dryRun, forceSwitch, acceptAncestry, null, this.result, this.action.sharedState);
        CommandJobs.schedule(this.action.context, job, SwitchAction.createTitle());
    }

}
