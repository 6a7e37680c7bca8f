package talvatra;

/**
 * Polled by long work to stop early once it is no longer wanted.
 */
interface CancellationCheck {
  void checkCancelled() throws CancelledException;
}
