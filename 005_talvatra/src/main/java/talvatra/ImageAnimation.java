/*
 * Animates through a self-rescheduling display timer: setRunning(true) schedules the step at once,
 * each step advances the frame, hands its image to showFrame and schedules itself again after
 * FRAME_DELAY milliseconds, and setRunning(false) cancels the pending step. Frames are drawn on
 * first use and cached, and disposing the control stops the animation and frees them. Subclasses
 * decide where a frame is shown.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** A spinning arc of 16x16 pixels, shown frame by frame while running. */
abstract class ImageAnimation {
  private static final int FRAME_COUNT = 8;
  private static final int FRAME_DELAY = 100;

  private final Control control;
  private final Image[] frames = new Image[FRAME_COUNT];
  /**
   * One Runnable instance, so that timerExec(-1, step) matches and cancels the pending call.
   */
  private final Runnable step = this::nextFrame;
  private int frame;
  private boolean running;

  ImageAnimation(@NotNull Control control) {
    this.control = control;
    control.addListener(SWT.Dispose, event -> {
      running = false;
      for (Image image : frames) {
        if (image != null) {
          image.dispose();
        }
      }
    });
  }

  protected abstract void showFrame(Image image);

  /**
   * Must be called on the user interface thread.
   */
  public void setRunning(boolean running) {
    if (this.running == running || control.isDisposed()) {
      return;
    }
    this.running = running;
    if (running) {
      control.getDisplay().timerExec(0, step);
    }
    else {
      control.getDisplay().timerExec(-1, step);
    }
  }

  private void nextFrame() {
    if (!running || control.isDisposed()) {
      return;
    }
    // Frame starts at 0, so the first frame shown is 1; after 7 it wraps to 0. A restart continues
    // from the last frame.
    frame = (frame + 1) % FRAME_COUNT;
    showFrame(getFrame(frame));
    control.getDisplay().timerExec(FRAME_DELAY, step);
  }

  private Image getFrame(int index) {
    if (frames[index] == null) {
      Display display = control.getDisplay();
      Image image = new Image(display, 16, 16);
      GC gc = new GC(image);
      gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
      gc.fillRectangle(0, 0, 16, 16);
      gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
      gc.setLineWidth(2);
      // Each frame turns the arc's start by 360 / 8 = 45 degrees, so frame 3 starts at -135; the
      // 270-degree sweep leaves a 90-degree gap that seems to spin.
      gc.drawArc(2, 2, 11, 11, -index * 360 / FRAME_COUNT, 270);
      gc.dispose();
      frames[index] = image;
    }
    return frames[index];
  }
}
