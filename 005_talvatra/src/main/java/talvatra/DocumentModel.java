package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The change ranges of one pane, placed in its text.
 */
public final class DocumentModel {
  private final StyledText text;
  private List ranges = Collections.emptyList();

  DocumentModel(@NotNull StyledText text) {
    this.text = text;
  }

  void setChangeRanges(@NotNull List ranges) {
    this.ranges = ranges;
  }

  @NotNull
  public List getChangeRanges() {
    return ranges;
  }

  /** The ranges on the line; an empty range counts for the line it stands before. */
  @Nullable
  public List getChangeRanges(int line) {
    List result = new ArrayList();
    for (Iterator it = ranges.iterator(); it.hasNext(); ) {
      ChangeRange range = (ChangeRange) it.next();
      if (range.getStartLine() <= line && (line < range.getEndLine() || line == range.getStartLine())) {
        result.add(range);
      }
    }
    return result.isEmpty() ? null : result;
  }

  public boolean isChanged(int line) {
    for (Iterator it = ranges.iterator(); it.hasNext(); ) {
      ChangeRange range = (ChangeRange) it.next();
      if (range.getStartLine() <= line && line < range.getEndLine()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Null for a range that belongs to no change of this pane.
   */
  @Nullable
  public Integer getStartOffset(ChangeRange range) {
    return ranges.contains(range) ? Integer.valueOf(getLineOffset(range.getStartLine())) : null;
  }

  /**
   * The offset after the range's last line break; null like getStartOffset.
   */
  @Nullable
  public Integer getEndOffset(ChangeRange range) {
    return ranges.contains(range) ? Integer.valueOf(getLineOffset(range.getEndLine())) : null;
  }

  private int getLineOffset(int line) {
    return line < text.getLineCount() ? text.getOffsetAtLine(line) : text.getCharCount();
  }
}
