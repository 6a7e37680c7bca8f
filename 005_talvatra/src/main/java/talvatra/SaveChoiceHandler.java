package talvatra;

/**
 * The answer to "Do you want to save your changes?": Save saves and then goes on, Discard goes on
 * without saving, Cancel stays.
 */
class SaveChoiceHandler implements ResultHandler {
  final UnsavedChangesGuard owner;

  final Runnable afterSaving;

  SaveChoiceHandler(UnsavedChangesGuard owner, Runnable afterSaving) {
    this.owner = owner;
    this.afterSaving = afterSaving;
  }

  @Override
  public void onResult(int result) {
    if (result == DialogBase.OK) {
      this.owner.saveThen(this.afterSaving);
    }
    else if (result == ConfirmationDialog.OTHER) {
      this.afterSaving.run();
    }
  }
}
