/*
 * Where a comparison view scrolls when it is updated: first change, last change, nowhere, or the
 * current position kept.
 */
package talvatra;

public enum ChangeScrollMode {
  TO_FIRST_CHANGE,
  TO_LAST_CHANGE,
  NONE,
  PRESERVE
}
