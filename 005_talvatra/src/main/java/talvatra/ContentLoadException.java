package talvatra;

/**
 * The text of a side could not be loaded, because its load was cancelled.
 */
public final class ContentLoadException extends Exception {
  public ContentLoadException(String message) {
    super(message);
  }
}
