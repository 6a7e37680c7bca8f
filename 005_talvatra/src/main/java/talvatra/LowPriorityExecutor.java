/*
 * Passes every task to the delegate wrapped in LowPriorityRunnable, so it runs at minimum thread
 * priority.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class LowPriorityExecutor
  implements Executor
{
  private final Executor delegate;

  public LowPriorityExecutor(Executor delegate)
  {
    this.delegate = delegate;
  }

  public void execute(@NotNull Runnable runnable)
  {
    delegate.execute(new LowPriorityRunnable(this, runnable));
  }
}
