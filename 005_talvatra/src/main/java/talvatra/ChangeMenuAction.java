package talvatra;

import java.util.List;

import com.miratra.common.gui.MenuBuilder;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Adds one menu item that copies the change under the cursor from source into the matching range
 * of target.
 */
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
    // The copy is offered only when the target pane is editable, visible, writable and has a
    // document.
    return target.isEditable() && target.getDocumentState() != DocumentState.NONE && target.isVisible() && target.isWritable();
  }

  @Override
  public void populateMenu(int x, Integer y, @NotNull Menu doTarget, @NotNull MenuBuilder actions) {
    String label = getLabel();
    if (label == null) {
      return;
    }

    Runnable navigateTo = createNavigation(x, y);
    ButtonActionBase action = new RunnableMenuItem(this, label, navigateTo);
    action.setEnabled(navigateTo != null);

    actions.add(action);
  }

  protected String getLabel() {
    return this.label;
  }

  private Runnable createNavigation(int x, Integer y) {
    DocumentModel source = this.source.getDocumentModel();
    DocumentModel target = this.target.getDocumentModel();
    // Without a y offset there is nothing to match, so the item is shown but disabled.
    if (y == null) {
      return null;
    }
    int sourceOffset = y;

    List documentRnps = source.getChangeRanges(x);
    if (documentRnps == null) {
      return null;
    }

    final ChangeRange[] matchingRnp = {null};
    final int[] matchingRnpOffsets = {-1, -1};
    // Bounds are inclusive, so an offset equal to a range's end matches it; if ranges touch, the
    // first one listed wins.
    for (ChangeRange rnp : (List<ChangeRange>) documentRnps) {
      int start = source.getStartOffset(rnp);
      int end = source.getEndOffset(rnp);
      if (start <= sourceOffset && sourceOffset <= end) {
        matchingRnp[0] = rnp;
        matchingRnpOffsets[0] = start;
        // The second slot holds the length, not the end. For a range 10..14 it holds 4.
        matchingRnpOffsets[1] = end - start;
        break;
      }
    }

    if (matchingRnp[0] == null) {
      return null;
    }

    // The counterpart may have no position in the target document; the item is then disabled.
    ChangeRange otherRnp = matchingRnp[0].getCounterpart();
    Integer otherStartOffset = target.getStartOffset(otherRnp);
    if (otherStartOffset == null) {
      return null;
    }
    int otherStart = otherStartOffset;
    int otherEnd = target.getEndOffset(otherRnp);
    return new SelectionRunnable(this, matchingRnpOffsets, otherStart, otherEnd);
  }
}
