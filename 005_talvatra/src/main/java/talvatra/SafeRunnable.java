/*
 * Base for tasks written in doRun; the final run catches any Throwable and passes it to
 * QGlobalExceptionHandler.a.
 */
package talvatra;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

public abstract class SafeRunnable implements Runnable {

  protected abstract void doRun();

  protected SafeRunnable() {
  }

  public final void run() {
    try {
      doRun();
    } catch (Throwable e) {
      QGlobalExceptionHandler.a(e);
    }

  }
}
