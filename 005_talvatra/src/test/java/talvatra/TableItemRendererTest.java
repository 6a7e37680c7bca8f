/*
 * Checks that a strip of long-named tabs too wide for a 400-pixel tree hides items past the right
 * limit behind the drop-down badge. Selecting a hidden item must move it to the front. Tree and
 * TreeItem are this package's classes, since neither is imported. The test paints backdrop, frame,
 * items and the badge in three states into an offscreen image to check the ellipsis. It then
 * clicks the centre of an item's drop-down bounds, which must raise SWT.Close carrying that item.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TableItemRendererTest {
  @AfterEach
  void close() {
    Ui.closeAll();
  }

  @Test
  void tabsThatDoNotFitGoBehindTheBadge() {
    Shell shell = new Shell(Ui.display());
    shell.setLayout(new FillLayout());
    Tree tree = new Tree(shell, SWT.BORDER | SWT.CLOSE);
    // Six long names cannot all fit across 400 pixels, which guarantees that later items overflow.
    for (int i = 0; i < 6; i++) {
      new TreeItem(tree, SWT.NONE).setText("A rather long file name " + i + ".txt");
    }
    shell.setSize(400, 80);
    shell.layout();

    TableItemRenderer renderer = new TableItemRenderer(tree);
    GC measure = new GC(tree);
    TreeItem first = tree.getItem(0);
    // The first item gets less width than its minimum, so the item is squeezed.
    assertTrue(renderer.computeWidth(first, measure) < renderer.computeMinWidth(first, measure));
    measure.dispose();
    assertTrue(first.isVisible());
    TreeItem last = tree.getItem(5);
    assertFalse(last.isVisible());
    // The tabs stop before the badge, leaving its full width free at the right edge.
    assertTrue(tree.getRightLimit() <= tree.getSize().x - renderer.getDropDownSize().x);

    tree.setSelection(last);
    // Selecting the hidden last item moves it to index 0, which makes it visible.
    assertSame(last, tree.getItem(0));
    assertTrue(last.isVisible());

    Point size = tree.getSize();
    Image image = new Image(Ui.display(), size.x, size.y);
    GC gc = new GC(image);
    renderer.paintBackdrop(gc);
    renderer.paintFrame(size, gc);
    for (int i = 0; i < tree.getItemCount(); i++) {
      renderer.paintItem(tree.getItem(i), gc);
    }
    // Paints the badge once unpressed, once PRESSED and once HOT, at the right limit.
    for (int flags : new int[] {0, Tree.PRESSED, Tree.HOT}) {
      renderer.paintBadge(flags, new Rectangle(tree.getRightLimit(), 5, 27, 18), gc);
    }
    gc.dispose();
    image.dispose();
    // Painting shortened the last item's text to end with "...".
    assertTrue(last.getDisplayText().endsWith("..."));

    List closed = new ArrayList();
    tree.addListener(SWT.Close, event -> closed.add(event.item));
    Rectangle cross = last.getDropDownBounds();
    // A button-1 press and release at the centre of the item's drop-down bounds count as one
    // click.
    for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
      Event event = new Event();
      event.button = 1;
      event.x = cross.x + cross.width / 2;
      event.y = cross.y + cross.height / 2;
      tree.notifyListeners(type, event);
    }
    assertEquals(List.of(last), closed);
  }
}
