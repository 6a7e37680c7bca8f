package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes of a diff, as the left side's ranges with their right counterparts, and the one
 * selected for scrolling.
 */
public final class DiffSelection {
  private final List leftRanges;
  private int selected = -1;

  public DiffSelection(@NotNull List leftRanges) {
    this.leftRanges = leftRanges;
  }

  @NotNull
  public List getLeftRanges() {
    return leftRanges;
  }

  @NotNull
  public List getRightRanges() {
    List rightRanges = new ArrayList();
    for (Object range : leftRanges) {
      rightRanges.add(((ChangeRange) range).getCounterpart());
    }
    return rightRanges;
  }

  /**
   * Selects the change for the mode and returns it; NONE keeps the selection, and so does PRESERVE,
   * which returns it for showing again.
   */
  @Nullable
  public ChangeRange select(ChangeScrollMode mode) {
    if (leftRanges.isEmpty() || mode == ChangeScrollMode.NONE) {
      return null;
    }
    if (mode == ChangeScrollMode.TO_FIRST_CHANGE) {
      selected = 0;
    }
    else if (mode == ChangeScrollMode.TO_LAST_CHANGE) {
      selected = leftRanges.size() - 1;
    }
    return selected >= 0 ? (ChangeRange) leftRanges.get(selected) : null;
  }

  /**
   * The line of the other side that matches the line: lines between changes keep their distance to
   * the end of the change before them.
   */
  public int mapLine(int line, boolean fromLeft) {
    int shift = 0;
    for (Object object : leftRanges) {
      ChangeRange from = fromLeft ? (ChangeRange) object : ((ChangeRange) object).getCounterpart();
      ChangeRange to = from.getCounterpart();
      if (line < from.getStartLine()) {
        break;
      }
      if (line < from.getEndLine()) {
        return Math.min(to.getStartLine() + line - from.getStartLine(), Math.max(to.getStartLine(), to.getEndLine() - 1));
      }
      shift = to.getEndLine() - from.getEndLine();
    }
    return Math.max(0, line + shift);
  }
}
