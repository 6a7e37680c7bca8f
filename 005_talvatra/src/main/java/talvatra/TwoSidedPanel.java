package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A left and a right control side by side, each shown or hidden on its own. */
public abstract class TwoSidedPanel {
  private final Composite composite;
  private final boolean copySupportedOnLeft;
  private final boolean copySupportedOnRight;
  private final DiffPreferences preferences;
  private final ChangeScrollModeExecutor changeScrollModeExecutor;
  private final Control left;
  private final Control right;

  /**
   * @param copySupportedOnLeft whether changes may be copied into the left side
   * @param equalWidths whether both sides always get the same width
   * @param fillVertically whether the panel takes the free height of its parent
   * @param spacing whether a gap separates the sides
   */
  protected TwoSidedPanel(@NotNull Composite parent, boolean copySupportedOnLeft, boolean copySupportedOnRight, boolean equalWidths, boolean fillVertically, boolean spacing,
                          @NotNull DiffPreferences preferences, @NotNull ProjectSettings projectSettings, @NotNull ChangeScrollModeExecutor changeScrollModeExecutor) {
    this.copySupportedOnLeft = copySupportedOnLeft;
    this.copySupportedOnRight = copySupportedOnRight;
    this.preferences = preferences;
    this.changeScrollModeExecutor = changeScrollModeExecutor;

    composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, equalWidths);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = spacing ? 4 : 0;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, fillVertically));

    left = createLeftPanel(composite);
    left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    right = createRightPanel(composite);
    right.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  protected abstract Control createLeftPanel(@NotNull Composite parent);

  protected abstract Control createRightPanel(@NotNull Composite parent);

  public Control getControl() {
    return composite;
  }

  public DiffPreferences getPreferences() {
    return preferences;
  }

  public boolean isCopySupportedOnLeft() {
    return copySupportedOnLeft;
  }

  public boolean isCopySupportedOnRight() {
    return copySupportedOnRight;
  }

  /**
   * Shows and hides the sides, then shows the selected change again.
   */
  public void setSidesVisible(boolean showLeft, boolean showRight) {
    if (left.getVisible() == showLeft && right.getVisible() == showRight) {
      return;
    }
    setVisible(left, showLeft);
    setVisible(right, showRight);
    ((GridLayout) composite.getLayout()).numColumns = showLeft && showRight ? 2 : 1;
    composite.layout(true, true);
    changeScrollModeExecutor.scrollTo(ChangeScrollMode.PRESERVE);
  }

  /**
   * What the left side shows; a panel without documents shows none.
   */
  public DocumentState getLeftState() {
    return DocumentState.NONE;
  }

  public DocumentState getRightState() {
    return DocumentState.NONE;
  }

  /**
   * The lines of the left side, or null when it has no text.
   */
  @Nullable
  public List getLeftLines() {
    return null;
  }

  @Nullable
  public List getRightLines() {
    return null;
  }

  private static void setVisible(Control control, boolean visible) {
    ((GridData) control.getLayoutData()).exclude = !visible;
    control.setVisible(visible);
  }
}
