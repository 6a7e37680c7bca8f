/*
 * Runs a menu copy by handing a ReplaceTextRunnable and the copy direction to the owner's
 * executor; range holds source start and length, and the offsets give the target span.
 */
package talvatra;

class SelectionRunnable implements Runnable {
  final int endOffset;

  final ChangeMenuAction owner;

  final int[] range;

  final int startOffset;

  SelectionRunnable(ChangeMenuAction owner, int[] range, int startOffset, int endOffset) {
    this.owner = owner;
    this.range = range;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  @Override
  public void run() {
    this.owner.executor.execute(this.owner.forward, new ReplaceTextRunnable(this));
  }
}
