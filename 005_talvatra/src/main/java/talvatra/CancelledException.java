package talvatra;

/**
 * The work was cancelled, for example because a newer refresh replaced it.
 */
final class CancelledException extends Exception {
  CancelledException() {
    super("Cancelled");
  }
}
