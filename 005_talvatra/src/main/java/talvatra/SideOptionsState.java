/*
 * Holds the side options that a subclass makes through createSide, in creation order, and the
 * listeners that watch them. Each change request on a SideOption ends in update. update lets the
 * subclass recompute its own state through updateState, then runs the listeners, then lays out the
 * window's shell again if there is one. countSelected lets a SideOption refuse to hide the last
 * side still shown.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The options that show or hide the sides of the compare window. */
public abstract class SideOptionsState {
  private final boolean displayEnabled;
  private final ActionResult window;
  private final List options = new ArrayList();
  private final List listeners = new ArrayList();

  /**
   * @param displayEnabled whether the user may switch the sides
   */
  protected SideOptionsState(boolean displayEnabled, @NotNull ActionResult window) {
    this.displayEnabled = displayEnabled;
    this.window = window;
  }

  protected abstract void updateState();

  /**
   * A null title shows the name.
   */
  protected SideOption createSide(@NotNull String name, boolean allowDisplay, boolean enableDiff, @Nullable String title) {
    SideOption option = new SideOption(this, title != null ? title : name, allowDisplay, enableDiff);
    options.add(option);
    return option;
  }

  public List getOptions() {
    return options;
  }

  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  public void addListener(@NotNull Runnable listener) {
    listeners.add(listener);
  }

  public void update() {
    updateState();
    // Iterates over a copy, so a listener that adds another listener while running does not break
    // the loop; the new one runs from the next update on.
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
      ((Runnable) it.next()).run();
    }
    Shell shell = window.getShell();
    if (shell != null) {
      shell.layout(true, true);
    }
  }

  int countSelected() {
    int count = 0;
    for (Iterator it = options.iterator(); it.hasNext(); ) {
      if (((SideOption) it.next()).isSelected()) {
        count++;
      }
    }
    return count;
  }
}
