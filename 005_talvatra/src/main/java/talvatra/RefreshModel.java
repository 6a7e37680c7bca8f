package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The input of a compare frame and the refresh that is loading it. */
final class RefreshModel {
  private final List listeners = new ArrayList();
  private CompareRefreshJob runningRefresh;

  void addListener(@NotNull ModelButtonAction listener) {
    listeners.add(listener);
  }

  /**
   * A new refresh waits until the running one is done.
   */
  boolean canRefresh() {
    return runningRefresh == null;
  }

  @Nullable
  CompareRefreshJob getRunningRefresh() {
    return runningRefresh;
  }

  void setRunningRefresh(@Nullable CompareRefreshJob refresh) {
    this.runningRefresh = refresh;
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
      ((ModelButtonAction) it.next()).updateRefresh();
    }
  }

  /**
   * The input was set or replaced: the listeners load it.
   */
  void fireInputChanged() {
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
      ((ModelButtonAction) it.next()).inputChanged();
    }
  }
}
