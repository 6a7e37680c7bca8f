package talvatra;

/** Lines of one side that differ from the other side; the counterpart is the matching range there. */
public final class ChangeRange {
  private final int startLine;
  private final int lineCount;
  private ChangeRange counterpart;

  ChangeRange(int startLine, int lineCount) {
    this.startLine = startLine;
    this.lineCount = lineCount;
  }

  static void pair(ChangeRange left, ChangeRange right) {
    left.counterpart = right;
    right.counterpart = left;
  }

  public ChangeRange getCounterpart() {
    return counterpart;
  }

  public int getStartLine() {
    return startLine;
  }

  /**
   * The first line after the range.
   */
  public int getEndLine() {
    return startLine + lineCount;
  }
}
