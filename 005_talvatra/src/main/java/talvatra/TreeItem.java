package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;
import org.jetbrains.annotations.NotNull;

/**
 * A tab of a Tree. Its bounds, visibility and the state of its close cross are set by the Tree.
 */
public final class TreeItem extends Item {
  private final Tree parent;
  private Rectangle bounds = new Rectangle(0, 0, 0, 0);
  private Rectangle dropDownBounds = new Rectangle(0, 0, 0, 0);
  private boolean visible;
  private int state;
  private String displayText;
  private int cachedWidth;

  public TreeItem(@NotNull Tree parent, int style) {
    super(parent, style);
    this.parent = parent;
    parent.addItem(this);
    addListener(SWT.Dispose, event -> parent.removeItem(this));
  }

  @Override
  protected void checkSubclass() {
    // A custom item: nothing of SWT's own items is subclassed.
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    displayText = null;
    parent.itemsChanged();
  }

  /**
   * Bit 2 marks the selected tab.
   */
  public int getFlags() {
    return parent.getSelection() == this ? Tree.SELECTED : 0;
  }

  /**
   * The state of the close cross: 0, Tree.HOT under the mouse, Tree.PRESSED while pressed.
   */
  public int getState() {
    return state;
  }

  void setState(int state) {
    this.state = state;
  }

  /**
   * Whether the tab fits into the strip.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * A tab that was never laid out is not drawn at all.
   */
  public boolean isHidden() {
    return bounds.width == 0;
  }

  /**
   * Tabs are closable all together, by the style of the Tree.
   */
  public boolean isCheckable() {
    return false;
  }

  public Rectangle getBounds() {
    return new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * The close cross; empty when the tab has none.
   */
  public Rectangle getDropDownBounds() {
    return new Rectangle(dropDownBounds.x, dropDownBounds.y, dropDownBounds.width, dropDownBounds.height);
  }

  void setBounds(Rectangle bounds, Rectangle dropDownBounds, boolean visible) {
    this.bounds = bounds;
    this.dropDownBounds = dropDownBounds;
    this.visible = visible;
  }

  /**
   * The text shortened to the width it was last painted in.
   */
  public String getDisplayText() {
    return displayText;
  }

  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }

  public int getCachedWidth() {
    return cachedWidth;
  }

  public void setCachedWidth(int cachedWidth) {
    this.cachedWidth = cachedWidth;
  }
}
