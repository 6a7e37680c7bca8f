/*
 * Paint listener that outlines the whole control it is registered on with a one-pixel rectangle in
 * the panel's border color.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BorderPainter implements Listener {
  final DiffLabelPanel panel;

  BorderPainter(DiffLabelPanel panel) {
    this.panel = panel;
  }

  @Override
  public void handleEvent(Event event) {
    event.gc.setForeground(this.panel.getPreferences().getBorderColor());
    Point size = ((Control) event.widget).getSize();
    // Subtracting one keeps the right and bottom edges inside the control: a 100x20 control draws
    // from 0,0 to 99,19.
    event.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
  }
}
