package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The colours of the compare window: borders, and the marks of removed and added lines.
 */
public final class DiffPreferences {
  private final Display display;
  private final Color removedColor;
  private final Color addedColor;

  public DiffPreferences(@NotNull Display display) {
    this.display = display;
    this.removedColor = new Color(255, 220, 220);
    this.addedColor = new Color(220, 255, 220);
  }

  public Color getBorderColor() {
    return display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
  }

  /**
   * Marks changed lines of the left (older) side.
   */
  public Color getRemovedColor() {
    return removedColor;
  }

  /**
   * Marks changed lines of the right (newer) side.
   */
  public Color getAddedColor() {
    return addedColor;
  }
}
