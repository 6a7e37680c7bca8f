/*
 * Turns a cancelled job monitor into a thrown CancelledException, so work that calls
 * checkCancelled stops at that point.
 */
package talvatra;

class CancelCheck implements CancellationCheck {
  final JobMonitor monitor;

  final CompareRefreshJob owner;

  CancelCheck(CompareRefreshJob owner, JobMonitor monitor) {
    this.owner = owner;
    this.monitor = monitor;
  }

  @Override
  public void checkCancelled() throws CancelledException {
    if (this.monitor.isCancelled()) {
      throw new CancelledException();
    }
  }
}
