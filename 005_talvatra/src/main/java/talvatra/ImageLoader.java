/*
 * Animation that hands each frame image to its refresh item, so the item's image changes frame by
 * frame while it runs.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

class ImageLoader extends ImageAnimation {
  final ImageRefreshItem owner;

  ImageLoader(ImageRefreshItem owner, Control control) {
    super(control);
    this.owner = owner;
  }

  @Override
  protected void showFrame(Image image) {
    this.owner.setImage(image);
  }
}
