/*
 * Callback that receives a location builder each time an event is reported.
 */
package talvatra;

public interface ChangeListener {
  void onEvent(LocationBuilder locationBuilder);
}
