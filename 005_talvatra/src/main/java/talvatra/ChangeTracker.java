/*
 * Passes the pane control's SWT events on to ChangeTrackerListeners: each Modify event calls
 * onFinish and any other event, here Dispose, calls onCancel. Callers take a text snapshot with
 * getState and later ask isChangedSince whether the pane differs from it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/** Follows the edits of an editable pane. */
public final class ChangeTracker implements Listener {
  private final DiffTextPane pane;
  private final List listeners = new ArrayList();

  public ChangeTracker(@NotNull DiffTextPane pane) {
    this.pane = pane;
    pane.getControl().addListener(SWT.Modify, this);
    pane.getControl().addListener(SWT.Dispose, this);
  }

  public Object getState() {
    return pane.getText();
  }

  /**
   * Compares text by equals, so text that is edited and then restored counts as unchanged.
   */
  public boolean isChangedSince(Object state) {
    return !pane.getText().equals(state);
  }

  public void addListener(@NotNull ChangeTrackerListener listener) {
    listeners.add(listener);
  }

  public void removeListener(@NotNull ChangeTrackerListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void handleEvent(Event event) {
    // Iterates over a copy, so a listener may remove itself or others while the event is being
    // delivered.
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
      ChangeTrackerListener listener = (ChangeTrackerListener) it.next();
      if (event.type == SWT.Modify) {
        listener.onFinish();
      }
      else {
        listener.onCancel();
      }
    }
  }
}
