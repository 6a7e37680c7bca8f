/*
 * Uses the view's current panel state to check whether the text the job recorded earlier still
 * matches the left and right sides. It writes the answer into result[0], a one-element array that
 * the code which created the runnable can read once it has run.
 */
package talvatra;

import java.util.List;

class SelectionCheckRunnable implements Runnable {
  final DocumentState oldLeft;
  final DocumentState oldRight;
  final List leftSnapshot;
  final List rightSnapshot;
  final boolean[] result;
  final CompareRefreshJob owner;

  SelectionCheckRunnable(CompareRefreshJob owner, DocumentState oldLeft, DocumentState oldRight, List leftSnapshot, List rightSnapshot, boolean[] result) {
    this.owner = owner;
    this.oldLeft = oldLeft;
    this.oldRight = oldRight;
    this.leftSnapshot = leftSnapshot;
    this.rightSnapshot = rightSnapshot;
    this.result = result;
  }

  @Override
  public void run() {
    if (this.owner.view.isDisposed()) {
      // result[0] is left alone here and when either side's document state has changed, so its
      // earlier value stands.
      return;
    }
    TwoSidedPanel model = owner.view.getPanel();
    DocumentState newLeft = model.getLeftState();
    DocumentState newRight = model.getRightState();
    if (this.oldLeft != newLeft || this.oldRight != newRight) {
      return;
    }
    final TextSnapshot leftSnippet = TextSnapshot.create(model.getLeftLines());
    final TextSnapshot rightSnippet = TextSnapshot.create(model.getRightLines());
    if (this.leftSnapshot == null || this.rightSnapshot == null || leftSnippet == null || rightSnippet == null) {
      // Compares by reference, so it is true when each side's stored and current values are both
      // null.
      this.result[0] = this.leftSnapshot == leftSnippet && this.rightSnapshot == rightSnippet;
      return;
    }
    // Both sides must match, and the stored line lists are turned into snapshots for the
    // comparison.
    this.result[0] = TextSnapshot.isSame(leftSnippet, TextSnapshot.create(this.leftSnapshot))
        && TextSnapshot.isSame(rightSnippet, TextSnapshot.create(this.rightSnapshot));
  }
}
