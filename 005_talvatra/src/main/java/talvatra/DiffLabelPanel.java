/*
 * Two-sided panel whose left and right halves each hold a single label inside a bordered
 * composite. The overridden createLeftPanel and createRightPanel build the halves and keep their
 * labels in fields. setLeftText and setRightText write to those fields, so they work only after
 * the halves have been created.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Panel showing two labels for the left and the right side.
 */
public final class DiffLabelPanel extends TwoSidedPanel {
  private Label leftLabel;
  private Label rightLabel;

  public DiffLabelPanel(@NotNull Composite parent, boolean copySupportedOnLeft, boolean copySupportedOnRight, @NotNull DiffPreferences preferences, @NotNull ProjectSettings projectSettings, @NotNull ChangeScrollModeExecutor changeScrollModeExecutor) {
    super(parent, copySupportedOnLeft, copySupportedOnRight, true, false, true, preferences, projectSettings, changeScrollModeExecutor);
  }

  @Override
  protected Control createLeftPanel(@NotNull Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    leftLabel = setupLabelPanel(composite);
    return composite;
  }

  @Override
  protected Control createRightPanel(@NotNull Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    rightLabel = setupLabelPanel(composite);
    return composite;
  }

  public void setLeftText(String text) {
    leftLabel.setText(text);
  }

  public void setRightText(String text) {
    rightLabel.setText(text);
  }

  private Label setupLabelPanel(Composite parent) {
    // Draw border
    parent.addListener(SWT.Paint, new BorderPainter(this));

    GridLayout layout = new GridLayout(1, false);
    // The two-pixel margins keep the label off the one-pixel border line so it does not paint over
    // it.
    layout.marginWidth = 2;
    layout.marginHeight = 2;
    parent.setLayout(layout);

    Label label = new Label(parent, SWT.NONE);
    // The label fills the width and is centred vertically, taking any spare space in both
    // directions.
    label.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
    return label;
  }
}
