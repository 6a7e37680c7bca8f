/*
 * Pushes a finished result into the owning job's view, along with the job's comparison, diff
 * result and scroll mode, unless the view is already disposed.
 */
package talvatra;

class ApplyRunnable implements Runnable {
  final CompareResult target;

  final CompareRefreshJob owner;

  ApplyRunnable(CompareRefreshJob owner, CompareResult target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void run() {
    if (this.owner.view.isDisposed()) {
      return;
    }
    this.owner.view.update(this.owner.comparison, this.owner.diffResult, this.target, this.owner.scrollMode);
  }
}
