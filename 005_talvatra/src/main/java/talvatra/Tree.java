package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A strip of tabs that TableItemRenderer measures and paints. */
public final class Tree extends Canvas {
  /** Item flag of the selected tab. */
  static final int SELECTED = 2;
  /** State of a cross or badge while the mouse button is down on it. */
  static final int PRESSED = 0x02;
  /** State of a cross or badge under the mouse. */
  static final int HOT = 0x20;

  private static final int PADDING = 2;

  private final boolean border;
  private final TableItemRenderer renderer;
  private final List items = new ArrayList();
  private TreeItem selection;
  private int cachedItemHeight = -1;
  private int rightLimit;
  private Rectangle badgeBounds = new Rectangle(0, 0, 0, 0);
  private int badgeState;
  private TreeItem pressedItem;

  /**
   * @param style SWT.BORDER for a frame, SWT.FLAT for a lower strip, SWT.CLOSE for close crosses
   */
  public Tree(@NotNull Composite parent, int style) {
    super(parent, style & ~SWT.BORDER | SWT.DOUBLE_BUFFERED);
    border = (style & SWT.BORDER) != 0;
    renderer = new TableItemRenderer(this);

    addListener(SWT.Paint, this::paint);
    addListener(SWT.Resize, event -> layoutItems());
    addListener(SWT.MouseDown, this::mouseDown);
    addListener(SWT.MouseUp, this::mouseUp);
    addListener(SWT.MouseMove, event -> hover(event.x, event.y));
    addListener(SWT.MouseExit, event -> hover(-1, -1));
    addListener(SWT.Dispose, event -> {
      for (Iterator it = new ArrayList(items).iterator(); it.hasNext(); ) {
        ((TreeItem) it.next()).dispose();
      }
    });
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    int width = 0;
    GC gc = new GC(this);
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      width += renderer.computeMinWidth((TreeItem) it.next(), gc);
    }
    gc.dispose();
    Rectangle trim = renderer.getBorderBounds(0, 0, width, renderer.computeItemHeight());
    return new Point(wHint != SWT.DEFAULT ? wHint : Math.max(trim.width, 64), hHint != SWT.DEFAULT ? hHint : trim.height);
  }

  public int getItemCount() {
    return items.size();
  }

  public TreeItem getItem(int index) {
    return (TreeItem) items.get(index);
  }

  /**
   * The indexes of the tabs in the order they are shown; every tab is a root.
   */
  public int[] getRootItems() {
    int[] indexes = new int[items.size()];
    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = i;
    }
    return indexes;
  }

  @Nullable
  public TreeItem getSelection() {
    return selection;
  }

  /**
   * Selects the tab and moves it to the front when it does not fit; sends no event.
   */
  public void setSelection(@Nullable TreeItem item) {
    selection = item;
    if (item != null && !item.isVisible()) {
      items.remove(item);
      items.add(0, item);
    }
    itemsChanged();
  }

  /**
   * The height of a tab without its bottom line, or -1 until the tabs are laid out.
   */
  public int getCachedItemHeight() {
    return cachedItemHeight;
  }

  public boolean hasBorder() {
    return border;
  }

  /**
   * The space above the tabs.
   */
  public int getPadding() {
    return PADDING;
  }

  public Color getBorderColor() {
    return getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
  }

  public Color getSelectionBackground() {
    return getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
  }

  public Color getSelectionForeground() {
    return getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
  }

  public boolean isCheckable() {
    return (getStyle() & SWT.CLOSE) != 0;
  }

  /**
   * Closable tabs show their cross whether selected or not.
   */
  public boolean hasDropDown() {
    return isCheckable();
  }

  public boolean isDropDownFor(TreeItem item) {
    return item == selection;
  }

  /**
   * Where the tabs end: before the badge when some tabs do not fit.
   */
  public int getRightLimit() {
    return rightLimit;
  }

  /**
   * The place of the tab in the strip; tabs before the selected one draw their left edge, tabs
   * after it their right edge.
   */
  public int getItemMark(TreeItem item) {
    return items.indexOf(item);
  }

  public int getMarkLimit() {
    return selection != null ? items.indexOf(selection) : items.size();
  }

  void addItem(TreeItem item) {
    items.add(item);
    itemsChanged();
  }

  void removeItem(TreeItem item) {
    items.remove(item);
    if (selection == item) {
      selection = null;
    }
    if (!isDisposed()) {
      itemsChanged();
    }
  }

  void itemsChanged() {
    cachedItemHeight = -1;
    layoutItems();
    redraw();
  }

  /**
   * Gives every tab its full width when all fit and their short width otherwise, then lays them out
   * from the left until the strip is full.
   */
  private void layoutItems() {
    Point size = getSize();
    int borderWidth = border ? 1 : 0;
    int offset = (getStyle() & SWT.FLAT) != 0 ? 1 : 3;
    int top = PADDING + offset;
    int height = renderer.computeItemHeight();
    cachedItemHeight = height - 1;

    GC gc = new GC(this);
    int[] widths = new int[items.size()];
    int total = 0;
    for (int i = 0; i < widths.length; i++) {
      widths[i] = renderer.computeMinWidth(getItem(i), gc);
      total += widths[i];
    }
    boolean overflow = total > size.x - 2 * borderWidth;
    if (overflow) {
      total = 0;
      for (int i = 0; i < widths.length; i++) {
        widths[i] = renderer.computeWidth(getItem(i), gc);
        total += widths[i];
      }
      overflow = total > size.x - 2 * borderWidth;
    }
    gc.dispose();

    Point badge = renderer.getDropDownSize();
    rightLimit = size.x - borderWidth - (overflow ? badge.x : 0);
    Point icon = renderer.getIconSize();
    int x = borderWidth;
    boolean fits = true;
    for (int i = 0; i < widths.length; i++) {
      fits = fits && x + widths[i] <= rightLimit;
      Rectangle cross = isCheckable() ? new Rectangle(x + widths[i] - 4 - icon.x, top + (height - icon.y) / 2, icon.x, icon.y) : new Rectangle(0, 0, 0, 0);
      getItem(i).setBounds(new Rectangle(x, top, widths[i], height), cross, fits);
      x += widths[i];
    }
    badgeBounds = overflow ? new Rectangle(rightLimit, top + (height - badge.y) / 2, badge.x, badge.y) : new Rectangle(0, 0, 0, 0);
  }

  private void paint(Event event) {
    GC gc = event.gc;
    renderer.paintBackdrop(gc);
    renderer.paintFrame(getSize(), gc);
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      TreeItem item = (TreeItem) it.next();
      if (item != selection) {
        renderer.paintItem(item, gc);
      }
    }
    if (selection != null) {
      renderer.paintItem(selection, gc);
    }
    renderer.paintBadge(badgeState, badgeBounds, gc);
  }

  @Nullable
  private TreeItem itemAt(int x, int y) {
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      TreeItem item = (TreeItem) it.next();
      if (item.isVisible() && item.getBounds().contains(x, y)) {
        return item;
      }
    }
    return null;
  }

  private void mouseDown(Event event) {
    if (event.button != 1) {
      return;
    }
    if (badgeBounds.contains(event.x, event.y)) {
      badgeState = PRESSED;
      redraw();
      showHiddenItems();
      return;
    }
    TreeItem item = itemAt(event.x, event.y);
    if (item == null) {
      return;
    }
    if (item.getDropDownBounds().contains(event.x, event.y)) {
      pressedItem = item;
      item.setState(PRESSED);
      redraw();
    }
    else if (item != selection) {
      select(item);
    }
  }

  private void mouseUp(Event event) {
    TreeItem item = pressedItem;
    pressedItem = null;
    if (item != null && !item.isDisposed()) {
      item.setState(0);
      redraw();
      if (item.getDropDownBounds().contains(event.x, event.y)) {
        Event close = new Event();
        close.item = item;
        notifyListeners(SWT.Close, close);
      }
    }
  }

  private void hover(int x, int y) {
    int newBadgeState = badgeBounds.contains(x, y) ? HOT : 0;
    boolean changed = newBadgeState != badgeState;
    badgeState = newBadgeState;
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      TreeItem item = (TreeItem) it.next();
      if (item != pressedItem) {
        int state = item.isVisible() && item.getDropDownBounds().contains(x, y) ? HOT : 0;
        changed |= state != item.getState();
        item.setState(state);
      }
    }
    if (changed) {
      redraw();
    }
  }

  private void select(TreeItem item) {
    setSelection(item);
    Event event = new Event();
    event.item = item;
    notifyListeners(SWT.Selection, event);
  }

  private void showHiddenItems() {
    Menu menu = new Menu(this);
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      final TreeItem item = (TreeItem) it.next();
      if (!item.isVisible()) {
        MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(item.getText());
        menuItem.addListener(SWT.Selection, event -> select(item));
      }
    }
    menu.addListener(SWT.Hide, event -> {
      badgeState = 0;
      redraw();
      getDisplay().asyncExec(menu::dispose);
    });
    menu.setLocation(toDisplay(badgeBounds.x, badgeBounds.y + badgeBounds.height));
    menu.setVisible(true);
  }
}
