/*
 * Measures and paints the rows of a Tree with an SWT GC. Each row is sized from its text plus
 * fixed padding and an optional 18-pixel icon. It is painted either selected, as a filled and
 * outlined tab, or normal. Other methods draw the widget's border, the strip above the rows and a
 * count badge. getBorderBounds, paintFrame, paintBackdrop, fillBackground and paintSelected all
 * read the same parent settings: a border of 0 or 1, the padding, and an offset of 1 for FLAT
 * style or 3 otherwise.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

final class TableItemRenderer {

  private final Tree parent;

  /**
   * A null parent makes SWT.error throw IllegalArgumentException, so parent is set for every later
   * call.
   */
  public TableItemRenderer(Tree parent) {
    if (parent == null)
      SWT.error(SWT.ERROR_NULL_ARGUMENT);
    this.parent = parent;
  }

  /**
   * Measures the text cut to at most 20 characters; computeMinWidth measures the full text
   * instead.
   */
  public int computeWidth(TreeItem item, GC gc) {
    Point size = measureItem(item, gc, true);
    return size.x;
  }

  public int computeMinWidth(TreeItem item, GC gc) {
    Point size = measureItem(item, gc, false);
    return size.x;
  }

  /**
   * Fixed pixel sizes. measureItem adds the 18-pixel icon width for checkable rows with a
   * drop-down.
   */
  public Point getDropDownSize() {
    return new Point(27, 18);
  }

  public Point getIconSize() {
    return new Point(18, 18);
  }

  /**
   * A cached height of -1 means none is cached; otherwise the cached value plus one is returned.
   * Without a cache, a temporary GC measures the rows and is disposed before returning. An empty
   * tree gets the sample text height plus 4, for example 15 + 4 = 19. A non-empty tree gets its
   * tallest padded full-text row.
   */
  public int computeItemHeight() {
    int cachedHeight = parent.getCachedItemHeight();
    if (cachedHeight != -1)
      return cachedHeight + 1;
    int height = 0;
    GC gc = new GC(parent);
    int itemCount = parent.getItemCount();
    if (itemCount == 0) {
      Point size = gc.textExtent("Default", SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
      height = size.y + 2 + 2;
    } else {
      for (int i = 0; i < itemCount; i++)
        height = Math.max(height, measureItem(parent.getItem(i), gc, false).y);
    }
    gc.dispose();
    return height;
  }

  /**
   * Grows a content rectangle out to the frame: the top moves up by offset + padding, the sides
   * out by the border, and the bottom down by the border. For example, border 1, padding 2, offset
   * 3 and (10, 20, 100, 50) give (9, 15, 102, 56).
   */
  public Rectangle getBorderBounds(int left, int top, int width, int height) {
    int border = parent.hasBorder() ? 1 : 0;
    int space = parent.getPadding();
    int style = parent.getStyle();
    int offset = (style & SWT.FLAT) != 0 ? 1 : 3;
    if (parent.getCachedItemHeight() == 0)
      if ((style & SWT.FLAT) != 0 && (style & SWT.BORDER) == 0)
        offset = 0;
    return new Rectangle(
            left - border,
            top - (offset + space),
            width + 2 * border,
            height + (border + space + offset));
  }

  public Rectangle getOuterBounds() {
    int border = parent.hasBorder() ? 1 : 0;
    return new Rectangle(-border, 0, 2 * border, border);
  }

  /**
   * Adds 4 pixels left and right and 2 above and below. The negative origin is the content inset,
   * so textx = itemx - x lands 4 pixels in.
   */
  public Rectangle getPaddedBounds(int width, int height) {
    width += 8;
    height += 4;
    return new Rectangle(-4, -2, width, height);
  }

  public void paintItem(TreeItem item, GC gc) {

    if (item.isHidden())
      return;

    boolean selected = (item.getFlags() & Tree.SELECTED) != 0;

    if (selected)
      paintSelected(item, gc);
    else
      paintNormal(item, gc);

  }

  /**
   * Null arguments make SWT.error throw. The inner area is filled only for NO_BACKGROUND style.
   * The left, right and bottom lines then run from the padding down. For example, size 100x50 with
   * border 1, padding 2 and offset 3 fills (1, 5, 98, 44) and draws lines at x 0 and 99 and y 49.
   */
  public void paintFrame(Point size, GC gc) {

    if (size == null) {
      SWT.error(SWT.ERROR_NULL_ARGUMENT);
      return;
    }

    if (gc == null) {
      SWT.error(SWT.ERROR_NULL_ARGUMENT);
      return;
    }

    int space = parent.getPadding();
    int border = parent.hasBorder() ? 1 : 0;
    int style = parent.getStyle();
    int offset = (style & SWT.FLAT) != 0 ? 1 : 3;
    int width = size.x - border - border;
    int height = size.y - border - space - offset;

    if ((parent.getStyle() & SWT.NO_BACKGROUND) != 0) {
      gc.setBackground(parent.getBackground());
      gc.fillRectangle(border, space + offset, width, height);
    }

    if (border > 0) {
      gc.setForeground(parent.getBorderColor());
      int left = border - 1;
      int right = size.x - border;
      int bottom = size.y - border;
      gc.drawLine(left, space, left, bottom);
      gc.drawLine(right, space, right, bottom);
      gc.drawLine(left, bottom, right, bottom);
    }
  }

  public void paintBadge(int flags, Rectangle rect, GC gc) {
    if (rect.width == 0 || rect.height == 0)
      return;

    Display display = parent.getDisplay();

    Point dpi = display.getDPI();
    int pointHeight = 72 * 10 / dpi.y;
    FontData fontData = parent.getFont().getFontData()[0];
    fontData.setHeight(pointHeight);
    // Created per call and disposed at the end, whichever case runs.
    Font font = new Font(display, fontData);

    // The point height 720 / dpi.y uses integer division, so 96 dpi gives 7 points; this converts
    // back to 7 * 96 / 72 = 9 pixels.
    int bitmapHeight = font.getFontData()[0].getHeight() * dpi.y / 72;

    int margin = 2;
    // Keeps at least a 2-pixel margin; a rectangle 18 high gives max(2, (18 - 9 - 4) / 2) = 2.
    int offset = Math.max(margin, (rect.height - bitmapHeight - 2*margin) / 2);

    int rectx = rect.x + margin;
    int recty = rect.y + offset;

    // the badge shows how many items are not shown
    int itemCount = parent.getItemCount();
    int unread = 0;
    // Counts visible root items up to the first invisible one; 12 items with the first 5 roots
    // visible give 7.
    for ( ; unread < parent.getRootItems().length; unread++) {
      TreeItem item = parent.getItem(parent.getRootItems()[unread]);
      if (!item.isVisible())
        break;
    }

    unread = itemCount - unread;

    String text = unread > 99? "99+" : String.valueOf(unread);
    // Only PRESSED and HOT matter. Neither is plain, PRESSED is framed and shifted one pixel, HOT is
    // framed. With both set, nothing is drawn.
    switch (flags & (Tree.HOT | Tree.PRESSED)) {
      case 0:
        gc.setForeground(parent.getForeground());
        gc.setFont(font);

        // x, y and dim are scoped to the whole switch block, so the later cases reuse them after
        // assigning fresh values.
        int y = recty;
        int x = rectx;

        int dim = 2;

        // Two '>' marks, each drawn twice one pixel apart, the second starting 4 pixels right of
        // the first; the text follows 7 pixels in.
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x, y + 2*dim);
        x++;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x, y + 2*dim);
        x = x - 1 + 2*dim;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x+1, y + 2*dim);
        x++;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x-1, y + 2*dim);
        gc.drawString(text, rectx + 7, recty+3, true);
        break;
      case Tree.PRESSED:
        gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        gc.setFont(font);

        // The outline uses width - 1 and height - 1 so it stays inside the filled box.
        gc.fillRoundRectangle(rect.x, rect.y, rect.width, rect.height, 6, 6);
        gc.drawRoundRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1, 6, 6);
        y = 1 + recty;
        x = 1 + rectx;

        dim = 2;

        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x, y + 2*dim);
        x++;
        gc.drawLine(x, y, x + dim, y + dim);
        gc.drawLine(x + dim, y + dim, x, y + 2 * dim);
        x = x - 1 + 2*dim;
        gc.drawLine(x, y, x + dim, y + dim);
        gc.drawLine(x + dim, y + dim, x + 1, y + 2 * dim);
        x++;
        gc.drawLine(x, y, x + dim, y + dim);
        gc.drawLine(x + dim, y + dim, x - 1, y + 2 * dim);
        gc.drawString(text, rectx + 8, recty + 3 + 1, true);
        break;
      case Tree.HOT:
        gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        gc.setFont(font);

        gc.fillRoundRectangle(rect.x, rect.y, rect.width, rect.height, 6, 6);
        gc.drawRoundRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1, 6, 6);

        y = recty;
        x = rectx;

        dim = 2;

        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x, y + 2*dim);
        x++;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x, y + 2*dim);
        x = x - 1 + 2*dim;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x+1, y + 2*dim);
        x++;
        gc.drawLine(x, y, x+dim, y+dim);
        gc.drawLine(x+dim, y+dim, x-1, y + 2*dim);

        gc.drawString(text, rectx + 7, recty+3, true);
        break;
    }
    font.dispose();
  }

  /**
   * Fills the strip above the rows with the normal background, then, with a border, draws an
   * open-bottomed outline around it. With size.x 100, border 1, padding 2 and offset 3, the
   * polyline runs (0,5), (0,0), (99,0), (99,5).
   */
  public void paintBackdrop(GC gc) {

    Point size = parent.getSize();
    int space = parent.getPadding();
    int style = parent.getStyle();
    int border = parent.hasBorder() ? 1 : 0;
    int offset = (style & SWT.FLAT) != 0 ? 1 : 3;
    int left = Math.max(0, border - 1);
    int width = size.x - border - border + 1;

    int top = space - 1;

    fillBackground(gc, false);

    if (border > 0) {
      gc.setForeground(parent.getBorderColor());
      int[] array = new int[8];
      array[0] = left;
      array[1] = top + offset + 1;
      array[2] = left;
      array[3] = 0;
      array[4] = left + width;
      array[5] = 0;
      array[6] = left + width;
      array[7] = top + offset + 1;
      gc.drawPolyline(array);
    }
  }

  /**
   * A disposed item measures (0, 0). Width is the text width in the parent's font, or the GC's
   * font when the parent has none. A checkable row with a drop-down adds 4 plus the icon. Height
   * is the text height, and padding is added to both. Text 60x15 with an icon gives 60 + 4 + 18 +
   * 8 = 90 by 19.
   */
  private Point measureItem(TreeItem item, GC gc, boolean collapsed) {

    if (item.isDisposed())
      return new Point(0, 0);

    int width = 0, height = 0;

    String text;
    if (collapsed) {
      // Longer text keeps its first 17 characters plus the three dots, 20 in all.
      int limit = 20;
      text = item.getText();
      if (text != null && text.length() > limit) {
        String shortened = text.substring(0, limit - "...".length());
        text = shortened + "...";
      }
    } else {
      text = item.getText();
    }

    // Null text adds nothing, so a row with no text or icon measures 8x4.
    if (text != null) {
      if (width > 0)
        width += 4;
      Font font = parent.getFont();
      if (font == null) {
        Point size = gc.textExtent(text, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
        width += size.x;
        height = Math.max(height, size.y);
      } else {
        Font oldFont = gc.getFont();
        gc.setFont(font);
        Point size = gc.textExtent(text, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
        width += size.x;
        height = Math.max(height, size.y);
        gc.setFont(oldFont);
      }
    }
    if (parent.isCheckable() || item.isCheckable())
      if (parent.hasDropDown() || parent.isDropDownFor(item)) {
        if (width > 0)
          width += 4;
        width += getIconSize().x;
      }
    Rectangle size = getPaddedBounds(width, height);
    return new Point(size.width, size.height);
  }

  /**
   * Fills from the top down to padding + offset, inset one pixel each side when there is a border;
   * padding 2 and offset 3 give a 5-pixel strip.
   */
  private void fillBackground(GC gc, boolean selected) {
    Point size = parent.getSize();
    int space = parent.getPadding();
    int style = parent.getStyle();
    int offset = (style & SWT.FLAT) != 0 ? 1 : 3;
    int left = 0, top, width = 0;
    top = space + offset;
    width = size.x;
    int border = parent.hasBorder() ? 1 : 0;
    if (border > 0) {
      left++;
      width -= 2;
    }
    Color background = pickBackground(selected);
    fillRect(gc, left, 0, width, top, background);
  }

  private Color pickBackground(boolean selected) {
    return selected ? parent.getSelectionBackground() : parent.getBackground();
  }

  /**
   * Paints only when the widget has NO_BACKGROUND style or the color differs from the widget
   * background.
   */
  private void fillRect(GC gc, int x, int y, int width, int height, Color color) {
    if ((parent.getStyle() & SWT.NO_BACKGROUND) != 0
            || !color.equals(parent.getBackground()))
    {
      gc.setBackground(color);
      gc.fillRectangle(x, y, width, height);
    }
  }

  private void drawPolyline(GC gc, int[] points) {
    gc.setForeground(parent.getBorderColor());
    gc.drawPolyline(points);
  }

  /**
   * Centres the 9-pixel glyph with at least 1 pixel of margin, one pixel lower, so an 18x18
   * rectangle at (0, 0) puts it at (4, 5). After masking with 0x2a, 8 only clears to the normal
   * background. Other nonzero values draw a shaded disc under a dark cross, and 0 draws only the
   * cross.
   */
  private void paintIcon(GC gc, Rectangle rect, int flags, boolean selected) {
    if (rect.width == 0 || rect.height == 0)
      return;
    Display display = parent.getDisplay();
    int x = rect.x + Math.max(1, (rect.width - 9) / 2);
    int y = rect.y + Math.max(1, (rect.height - 9) / 2) + 1;
    int state = flags & 0x2a;
    if (state == 8) {
      fillRect(gc, rect.x, rect.y, rect.width, rect.height, pickBackground(false));
    } else {
      Color circleColor;
      if (state != 0) {
        int oldmode = gc.getAntialias();
        gc.setAntialias(SWT.ON);
        try {
          gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
          // The lighter 10-pixel disc over the 11-pixel one leaves a darker one-pixel rim at right
          // and bottom.
          gc.fillOval(x, y, 11, 11);
          gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
          gc.fillOval(x, y, 10, 10);
        } finally {
          gc.setAntialias(oldmode);
        }
        circleColor = display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
      } else {
        // use whichever shadow color stands out more against the background
        Color background = pickBackground(selected);
        Color darkShadow = display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
        Color lightShadow = display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
        circleColor = colorDistance(darkShadow, background) > colorDistance(lightShadow, background) ? darkShadow : lightShadow;
      }
      gc.setForeground(circleColor);
      drawCross(gc, x, y);
    }
  }

  /**
   * Diagonals between offsets 3 and 7; at (4, 5) they span (7, 8) to (11, 12).
   */
  private void drawCross(GC gc, int x, int y) {
    int start = 3;
    int end = 7;
    gc.drawLine(x + start, y + start, x + end, y + end);
    gc.drawLine(x + start, y + end, x + end, y + start);
  }

  private void drawLeftEdge(GC gc, Rectangle rect) {
    int left = rect.x;
    int top = rect.y;
    int height = rect.height;
    drawPolyline(gc, new int[] {left, top + height, left, top});
  }

  /**
   * Uses the last column inside the rectangle, x + width - 1.
   */
  private void drawRightEdge(GC gc, Rectangle rect) {
    int left = rect.x;
    int top = rect.y;
    int width = rect.width;
    int height = rect.height;
    int end = left + width - 1;
    drawPolyline(gc, new int[] {end, top, end, top + height});
  }

  /**
   * First fills offset - 1 pixels below the padding across the widget with the selection
   * background. The row's right edge is capped at parent.getRightLimit().
   */
  private void paintSelected(TreeItem item, GC gc) {
    Rectangle bounds = item.getBounds();
    int itemx = bounds.x;
    int itemy = bounds.y;
    int itemheight = bounds.height;
    int itemwidth = bounds.width;
    Point size = parent.getSize();
    int right = Math.min(itemx + itemwidth, parent.getRightLimit());
    int offset = (parent.getStyle() & SWT.FLAT) != 0 ? 1 : 3;

    gc.setBackground(parent.getSelectionBackground());
    gc.fillRectangle(1, parent.getPadding() + 1, size.x - 2, offset - 1);

    // An invisible selected row gets only a border line across the full width at its bottom.
    if (!item.isVisible()) {
      int bottomy = itemy + itemheight;
      int width = size.x;
      gc.setForeground(parent.getBorderColor());

      gc.drawLine(0, bottomy, width - 1, bottomy);

      return;
    }

    Rectangle clippingBounds = gc.getClipping();
    // One pixel taller, so the bottom outline at itemy + itemheight counts in the clip test.
    bounds.height++;
    if (clippingBounds.intersects(bounds))
      fillRect(gc, itemx, itemy + 1, itemwidth, itemheight, parent.getSelectionBackground());
    // Six points: the baseline up to the item, up its left side, across its top, down at right - 1,
    // then the baseline to the widget's right edge.
    int[] array = new int[12];
    array[0] = 0;
    array[1] = itemy + itemheight;
    array[2] = itemx;
    array[3] = itemy + itemheight;
    array[4] = itemx;
    array[5] = itemy;
    array[6] = right - 1;
    array[7] = itemy;
    array[8] = right - 1;
    array[9] = itemy + itemheight;
    array[10] = size.x;
    array[11] = itemy + itemheight;
    gc.setForeground(parent.getBorderColor());
    gc.drawPolyline(array);
    // The outline is always drawn; text and icon only when the row meets the clip.
    if (!clippingBounds.intersects(bounds))
      return;

    Rectangle padding = getPaddedBounds(0, 0);
    int textx = itemx - padding.x;
    // Padding takes 4 pixels on each side. For example, itemx 10 and right 110 give textx 14 and a
    // text width of 92.
    int textWidth = right - textx - (padding.width + padding.x);
    Rectangle dropDownRect = item.getDropDownBounds();
    if (dropDownRect.width > 0)
      textWidth -= dropDownRect.width + 4;
    if (textWidth > 0) {
      Font font = gc.getFont();
      gc.setFont(parent.getFont());
      // Recomputes the shortened text only when none is cached or the available width changed.
      if (item.getDisplayText() == null || item.getCachedWidth() != textWidth){
        item.setDisplayText(shortenText(gc, item.getText(), textWidth));
        item.setCachedWidth(textWidth);
      }
      Point textSize = gc.textExtent(item.getDisplayText(), SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
      // Centres the text, then moves it one pixel down to match the fill; row 20 and text 15 give
      // itemy + 3.
      int texty = itemy + (itemheight - textSize.y) / 2;
      texty++;
      gc.setForeground(parent.getSelectionForeground());
      gc.drawText(item.getDisplayText(), textx, texty, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
      gc.setFont(font);
    }
    // Here a checkable parent or row suffices; paintNormal also requires a drop-down.
    if (parent.isCheckable() || item.isCheckable())
    {
      paintIcon(gc, dropDownRect, item.getState(), true);
    }
  }

  private void paintNormal(TreeItem item, GC gc) {
    if (!item.isVisible())
      return;
    Rectangle bounds = item.getBounds();
    Rectangle clippingBounds = gc.getClipping();
    if (!clippingBounds.intersects(bounds))
      return;
    int itemx = bounds.x;
    int itemy = bounds.y;
    int itemheight = bounds.height;
    int itemwidth = bounds.width;

    // A mark strictly between 0 and the limit draws the left edge, and a mark above the limit the
    // right edge. Zero, negatives or exactly the limit draw neither.
    int mark = parent.getItemMark(item);
    if (mark > 0 && mark < parent.getMarkLimit())
      drawLeftEdge(gc, bounds);
    if (mark > parent.getMarkLimit())
      drawRightEdge(gc, bounds);
    Rectangle padding = getPaddedBounds(0, 0);
    int textx = itemx - padding.x;
    // Equals itemwidth - 8. For example, a 100-pixel item leaves 92 pixels for text.
    int textWidth = itemwidth + itemx - textx - (padding.width + padding.x);
    if (parent.hasDropDown() && (parent.isCheckable() || item.isCheckable())){
      textWidth -= item.getDropDownBounds().width + 4;
    }

    if (textWidth > 0) {
      Font font = gc.getFont();
      gc.setFont(parent.getFont());
      if (item.getDisplayText() == null || item.getCachedWidth() != textWidth){
        item.setDisplayText(shortenText(gc, item.getText(), textWidth));
        item.setCachedWidth(textWidth);
      }
      Point textSize = gc.textExtent(item.getDisplayText(), SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
      int texty = itemy + (itemheight - textSize.y) / 2;
      texty++;
      gc.setForeground(parent.getForeground());
      gc.drawText(item.getDisplayText(), textx, texty, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC);
      gc.setFont(font);
    }
    if (parent.hasDropDown())
      if (parent.isCheckable() || item.isCheckable())
      {
        paintIcon(gc, item.getDropDownBounds(), item.getState(), false);
      }
  }

  /**
   * Returns the string unchanged if it fits. Otherwise it steps back one cluster at a time and
   * keeps the first prefix that fits with the dots. When none fits, only the first character is
   * returned, without dots.
   */
  private String shortenText(GC gc, String string, int width) {
    if (gc.textExtent(string, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC).x <= width)
      return string;
    int dotsWidth = gc.textExtent("...", SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC).x;
    int offset = string.length();
    TextLayout textLayout = new TextLayout(parent.getDisplay());
    textLayout.setText(string);
    offset = textLayout.getPreviousOffset(offset, SWT.MOVEMENT_CLUSTER);
    for ( ; offset > 0; offset = textLayout
            .getPreviousOffset(offset, SWT.MOVEMENT_CLUSTER))
    {
      string = string.substring(0, offset);
      int textWidth = gc.textExtent(string, SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC).x;
      if (textWidth + dotsWidth <= width)
        break;
    }
    textLayout.dispose();
    return (offset == 0) ? string.substring(0, 1) : string + "...";
  }

  /**
   * Squared RGB distance, unrooted because callers only compare results; black against white gives
   * 3 * 255 * 255 = 195075.
   */
  private static int colorDistance(Color first, Color second) {
    int dr = Math.abs(first.getRed() - second.getRed());
    int dg = Math.abs(first.getGreen() - second.getGreen());
    int db = Math.abs(first.getBlue() - second.getBlue());
    return dr * dr + dg * dg + db * db;
  }
}
