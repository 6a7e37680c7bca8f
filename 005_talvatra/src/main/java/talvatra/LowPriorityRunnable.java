/*
 * Sets the running thread to Thread.MIN_PRIORITY, then runs the task; the priority stays lowered
 * after it returns.
 */
package talvatra;

class LowPriorityRunnable
  implements Runnable
{
  final Runnable task;
  final LowPriorityExecutor owner;

  LowPriorityRunnable(LowPriorityExecutor owner, Runnable task)
  {
    this.owner = owner;
    this.task = task;
  }

  public void run()
  {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    task.run();
  }
}
