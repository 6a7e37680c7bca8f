package talvatra;

/**
 * Runs once the text is saved: the saved text becomes the clean state, then the follow-up runs.
 */
class SaveCompletionHandler implements Runnable {
  final UnsavedChangesGuard owner;

  final Runnable afterSaving;

  SaveCompletionHandler(UnsavedChangesGuard owner, Runnable afterSaving) {
    this.owner = owner;
    this.afterSaving = afterSaving;
  }

  @Override
  public void run() {
    this.owner.currentContent = this.owner.comparison.getState();
    this.owner.refreshState();
    this.afterSaving.run();
  }
}
