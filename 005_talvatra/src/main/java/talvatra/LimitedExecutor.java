/*
 * Runs at most maxThreads tasks at a time on a delegate executor. execute either takes a free slot
 * and submits the task wrapped in SlotReleasingRunnable, or appends it to pending. The pending
 * list is also the lock guarding activeCount, which SlotReleasingRunnable shares.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LimitedExecutor
  implements Executor
{
  static final AppLogger LOG = AppLoggerFactory.getLogger("q.thread.pool.limited");

  private final Executor delegate;
  private final int maxThreads;
  final List pending;
  int activeCount;

  public LimitedExecutor(Executor delegate, int maxThreads)
  {
    Check.require(maxThreads >= 1);
    this.delegate = delegate;
    this.maxThreads = maxThreads;
    pending = new ArrayList();
  }

  public void execute(@NotNull final Runnable runnable)
  {
    LOG.debug("Execute " + runnable);
    synchronized (pending)
    {
      if (activeCount == maxThreads)
      {
        LOG.debug(" ... scheduled pending");
        pending.add(runnable);
        return;
      }

      activeCount++;
      LOG.debug("Starting " + runnable + " (active runnables=" + activeCount + ")");
    }

    // Submitted outside the lock, so the delegate never runs while holding it.
    submitWrapped(runnable);
  }

  final void submitWrapped(final Runnable runnable)
  {
    delegate.execute(new SlotReleasingRunnable(this, runnable));
  }
}
