package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The images of the compare window.
 */
final class Icons {
  private static Image refresh;

  private Icons() {
  }

  /**
   * A blank, transparent placeholder of 16x16 pixels, made in code; disposed with the display.
   */
  static Image getRefresh() {
    if (refresh == null || refresh.isDisposed()) {
      Display display = Display.getDefault();
      ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] {new RGB(255, 255, 255), new RGB(0, 0, 0)}));
      data.transparentPixel = 0;
      final Image image = new Image(display, data);
      display.disposeExec(image::dispose);
      refresh = image;
    }
    return refresh;
  }
}
