/*
 * Shared stateless Runnable whose run does nothing; use INSTANCE.
 */
package talvatra;

public final class NoOpRunnable
  implements Runnable
{
  public static final Runnable INSTANCE = new NoOpRunnable();

  private NoOpRunnable()
  {
  }

  public void run()
  {
  }
}
