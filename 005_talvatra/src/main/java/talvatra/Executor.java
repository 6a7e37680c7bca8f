/*
 * Contract for handing a Runnable to some policy that runs it.
 */
package talvatra;

public interface Executor {

  void execute(Runnable runnable);
}
