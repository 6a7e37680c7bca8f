package talvatra;

/**
 * Scrolls both sides of a comparison to a change.
 */
public interface ChangeScrollModeExecutor {
  void scrollTo(ChangeScrollMode mode);
}
