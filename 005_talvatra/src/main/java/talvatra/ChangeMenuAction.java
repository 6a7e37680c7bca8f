/*
 * Adds a context-menu item that copies one change from the source pane over its counterpart in the
 * target pane. For the clicked line and offset it finds the source change range that covers the
 * offset, then looks up the matching range in the target document. It wraps both spans in a
 * SelectionRunnable, which the menu item runs when chosen. isEnabled reports true only when the
 * target is editable, visible, writable and holds a document.
 */
package talvatra;

import java.util.List;

import com.miratra.common.gui.MenuBuilder;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public class ChangeMenuAction implements MenuContributor {
  ChangeExecutor executor = ChangeExecutor.INSTANCE;

  final boolean forward;

  private final String label;

  final DiffTextPane source;

  final DiffTextPane target;

  public ChangeMenuAction(boolean forward, @NotNull DiffTextPane source, @NotNull DiffTextPane target, @NotNull String label) {
    this.forward = forward;
    this.source = source;
    this.target = target;
    this.label = label;
  }

  @Override
  public boolean isEnabled() {
    return target.isEditable() && target.getDocumentState() != DocumentState.NONE && target.isVisible() && target.isWritable();
  }

  @Override
  public void populateMenu(int line, Integer lineOffset, @NotNull Menu menu, @NotNull MenuBuilder actions) {
    String label = getLabel();
    // A null label leaves the item out of the menu entirely instead of adding a disabled entry.
    if (label == null) {
      return;
    }

    Runnable copyAction = createCopyAction(line, lineOffset);
    ButtonActionBase action = new RunnableMenuItem(this, label, copyAction);
    // Each null return from createCopyAction ends up here as a greyed-out item.
    action.setEnabled(copyAction != null);

    actions.add(action);
  }

  protected String getLabel() {
    return this.label;
  }

  private Runnable createCopyAction(int line, Integer lineOffset) {
    DocumentModel source = this.source.getDocumentModel();
    DocumentModel target = this.target.getDocumentModel();
    // Without a line offset there is nothing to match, so the item is shown but disabled.
    if (lineOffset == null) {
      return null;
    }
    int sourceOffset = lineOffset;

    List changeRanges = source.getChangeRanges(line);
    if (changeRanges == null) {
      return null;
    }

    ChangeRange matchingRange = null;
    // Stores the source span as start and length, not start and end: a range from 10 to 25 becomes
    // {10, 15}, which is how ReplaceTextRunnable reads it back.
    final int[] matchingRangeOffsets = {-1, -1};
    for (ChangeRange range : (List<ChangeRange>) changeRanges) {
      int start = source.getStartOffset(range);
      int end = source.getEndOffset(range);
      // Both bounds are inclusive, so an offset equal to a range's end still matches; the first
      // matching range wins.
      if (start <= sourceOffset && sourceOffset <= end) {
        matchingRange = range;
        matchingRangeOffsets[0] = start;
        matchingRangeOffsets[1] = end - start;
        break;
      }
    }

    if (matchingRange == null) {
      return null;
    }

    ChangeRange otherRange = matchingRange.getCounterpart();
    // The counterpart may have no position in the target document, and then the copy is
    // unavailable.
    Integer otherStartOffset = target.getStartOffset(otherRange);
    if (otherStartOffset == null) {
      return null;
    }
    int otherStart = otherStartOffset;
    int otherEnd = target.getEndOffset(otherRange);
    return new SelectionRunnable(this, matchingRangeOffsets, otherStart, otherEnd);
  }
}
