/*
 * Save action that tracks whether the compared document has changes that are not saved yet.
 * setComparison registers it as a listener on a change tracker and takes the tracker's state as
 * both the current and the last-saved baseline. isDirty and isModifiedSinceSave compare later
 * states with those baselines. performAction saves with nothing to run afterwards, and confirmThen
 * asks the user first. The window title follows the action's text on construction, on reset and on
 * each new comparison.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class UnsavedChangesGuard extends ButtonActionBase implements ChangeTrackerListener {
  final ActionResult context;

  private final TitleHolder target;

  ChangeTracker comparison;
  DiffSelection selection;
  ComparisonSource source;
  TextDocument document;

  /**
   * Both baselines come from setComparison; isDirty compares with currentContent, and
   * isModifiedSinceSave with lastSaved.
   */
  private Object lastSaved;
  Object currentContent;

  public UnsavedChangesGuard(@NotNull TitleHolder target, @NotNull ActionResult context) {
    this.target = target;
    this.context = context;

    updateWindowTitle();
  }

  @Override
  protected void performAction() {
    saveThen(NoOpRunnable.INSTANCE);
  }

  @Override
  protected void onReset() {
    updateWindowTitle();
  }

  @Override
  protected boolean isActionEnabled() {
    // Also needs a tracker, a source, and changes since currentContent.
    return super.isActionEnabled() && this.comparison != null && this.source != null && this.comparison.isChangedSince(this.currentContent);
  }

  @Override
  public void onFinish() {
    refreshState();
  }

  @Override
  public void onCancel() {
  }

  public boolean isIncomplete() {
    return this.comparison == null || this.source == null;
  }

  public boolean isDirty() {
    if (this.comparison == null) {
      return false;
    }
    return this.comparison.isChangedSince(this.currentContent);
  }

  public boolean isModifiedSinceSave() {
    if (this.comparison == null) {
      return false;
    }
    return this.comparison.isChangedSince(this.lastSaved);
  }

  public void setComparison(ChangeTracker comparison, DiffSelection selection, ComparisonSource source, TextDocument document) {
    // Detaches from the previous tracker so it stops notifying this guard.
    if (this.comparison != null) {
      this.comparison.removeListener(this);
    }

    this.comparison = comparison;
    this.selection = selection;
    this.source = source;
    this.document = document;
    // With a null tracker the old baselines stay, but isDirty and isModifiedSinceSave report
    // false.
    if (comparison != null) {
      comparison.addListener(this);
      this.currentContent = comparison.getState();
      this.lastSaved = this.currentContent;
    }

    updateWindowTitle();
  }

  public boolean canSave() {
    // Unlike isActionEnabled, this also needs a selection but does not check the base enabled
    // state.
    if (this.comparison == null || this.selection == null || this.source == null) {
      return false;
    }

    // Something must have changed which needs saving
    return isDirty();
  }

  public void confirmThen(final Runnable afterSaving) {
    final ConfirmationDialog confirmation = ConfirmationDialog.create("File Changed", "Do you want to save your changes?", "Your changes will be lost, if you don't save them.", "Save", "Discard", true, true, this.context);
    // SaveChoiceHandler receives the user's choice together with afterSaving.
    confirmation.show(new SaveChoiceHandler(this, afterSaving));
  }

  private void updateWindowTitle() {
    this.target.setTitle(getText());
  }

  void saveThen(final Runnable afterSaving) {
    // Without a tracker or source nothing is saved and afterSaving never runs.
    if (this.comparison == null || this.source == null) {
      return;
    }

    // Hands the guard's document and the source's document to the saver, with a
    // SaveCompletionHandler that carries afterSaving.
    DocumentSaver.save(this.document, this.source.getDocument(), null, null, this.context, new SaveCompletionHandler(this, afterSaving), NoOpRunnable.INSTANCE);
  }
}
