/*
 * Wraps each task LimitedExecutor submits. Its finally block runs even when the task throws, and
 * gives back the task's slot under the pending lock.
 */
package talvatra;

class SlotReleasingRunnable
  implements Runnable
{
  final Runnable task;
  final LimitedExecutor executor;

  SlotReleasingRunnable(LimitedExecutor executor, Runnable task)
  {
    this.executor = executor;
    this.task = task;
  }

  public void run()
  {
    try
    {
      task.run();
    }
    finally
    {
      final Runnable next;
      synchronized (executor.pending)
      {
        executor.activeCount--;
        LimitedExecutor.LOG.debug("Finished " + task + " (active runnables=" + executor.activeCount + ")");

        if (executor.pending.isEmpty())
        {
          return;
        }
        // The oldest queued task goes first. Its slot is counted before the lock is released, so
        // execute cannot take it meanwhile.
        next = (Runnable) executor.pending.remove(0);

        executor.activeCount++;
        LimitedExecutor.LOG.debug("Starting " + next + " (active runnables=" + executor.activeCount + ")");
      }

      executor.submitWrapped(next);
    }
  }
}
