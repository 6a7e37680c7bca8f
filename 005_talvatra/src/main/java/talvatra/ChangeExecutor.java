package talvatra;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the copies of changes between the sides, showing the busy cursor while one runs.
 */
public class ChangeExecutor {
  public static final ChangeExecutor INSTANCE = new ChangeExecutor();

  private static final AppLogger log = AppLoggerFactory.getLogger("sc.filecompare");

  /**
   * @param forward true when the change is copied from left to right
   */
  public void execute(boolean forward, Runnable copy) {
    if (log.isDebugEnabled()) {
      log.debug("Copying change " + (forward ? "left to right" : "right to left"));
    }
    BusyIndicator.showWhile(Display.getCurrent(), copy);
  }
}
