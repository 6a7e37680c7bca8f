package talvatra;

/**
 * Told when an edit of the tracked text is finished and when tracking ends.
 */
public interface ChangeTrackerListener {
  void onFinish();

  void onCancel();
}
