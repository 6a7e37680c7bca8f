package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Whether one side of the compare window is shown (View › Left, View › Right).
 */
public final class SideOption {
  private final SideOptionsState owner;
  private final String title;
  private final boolean allowDisplay;
  private final boolean diffEnabled;
  private boolean selected;

  SideOption(@NotNull SideOptionsState owner, @NotNull String title, boolean allowDisplay, boolean diffEnabled) {
    this.owner = owner;
    this.title = title;
    this.allowDisplay = allowDisplay;
    this.diffEnabled = diffEnabled;
    this.selected = allowDisplay;
  }

  public String getTitle() {
    return title;
  }

  /**
   * A side that may not be shown cannot be selected.
   */
  public boolean isAllowed() {
    return allowDisplay;
  }

  /**
   * Whether the side's changed lines are marked.
   */
  public boolean isDiffEnabled() {
    return diffEnabled;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Hiding the last shown side is refused, so that the window never goes blank.
   */
  public void setSelected(boolean selected) {
    if (selected == this.selected || selected && !allowDisplay || !selected && owner.countSelected() == 1) {
      owner.update();
      return;
    }
    this.selected = selected;
    owner.update();
  }
}
