/*
 * Resets the owning job's view to the bare comparison, with no diff result, target or scrolling,
 * unless the view is disposed.
 */
package talvatra;

class ReloadRunnable implements Runnable {
  final CompareRefreshJob owner;

  ReloadRunnable(CompareRefreshJob owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (this.owner.view.isDisposed()) {
      return;
    }
    this.owner.view.update(this.owner.comparison, null, null, ChangeScrollMode.NONE);
  }
}
