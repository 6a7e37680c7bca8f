/*
 * Copies the matched source text over the target span, reading the source by start and length and
 * replacing endOffset minus startOffset target characters.
 */
package talvatra;

class ReplaceTextRunnable implements Runnable {
  final SelectionRunnable task;

  ReplaceTextRunnable(SelectionRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    String replacement = this.task.owner.source.getText(this.task.range[0], this.task.range[1]);
    this.task.owner.target.replaceText(this.task.startOffset, this.task.endOffset - this.task.startOffset, replacement);
  }
}
