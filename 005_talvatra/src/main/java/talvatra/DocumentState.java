package talvatra;

/**
 * What a DiffTextPane shows: nothing, the side's text, or the details of a side that is binary or
 * too large.
 */
public enum DocumentState {
  NONE,
  TEXT,
  DETAILS
}
