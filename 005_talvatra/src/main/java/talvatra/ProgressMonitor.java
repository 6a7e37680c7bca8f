package talvatra;

import java.io.InterruptedIOException;

/**
 * Lets a loading side stop once its refresh is cancelled; cancelling shows as an
 * InterruptedIOException, because loading reports its failures as I/O errors.
 */
public final class ProgressMonitor {
  private final CancellationCheck check;

  ProgressMonitor(CancellationCheck check) {
    this.check = check;
  }

  public void checkCancelled() throws InterruptedIOException {
    try {
      check.checkCancelled();
    }
    catch (CancelledException e) {
      throw new InterruptedIOException(e.getMessage());
    }
  }
}
